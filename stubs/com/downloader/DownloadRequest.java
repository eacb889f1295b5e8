// Stand-in for PRDownloader (com.downloader, not served by Maven Central): only the members this app calls, written from its call sites.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fetches the URL with HttpURLConnection on its own thread and writes it to the target file. Progress (at most about
 * five times a second) and the outcome are delivered on the main thread.
 */
public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final File file;
    private OnProgressListener onProgressListener;
    private volatile boolean cancelled;
    private int downloadId;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    static void cancelAll() {
        for (DownloadRequest request : RUNNING.values()) {
            request.cancelled = true;
        }
        RUNNING.clear();
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    public int start(final OnDownloadListener onDownloadListener) {
        downloadId = NEXT_ID.getAndIncrement();
        RUNNING.put(downloadId, this);
        new Thread(() -> {
            boolean ok = download();
            RUNNING.remove(downloadId);
            if (!ok) {
                file.delete();
            }
            MAIN.post(() -> {
                if (cancelled) {
                    return;
                }
                if (ok) {
                    onDownloadListener.onDownloadComplete();
                } else {
                    // The Error passed here carries no detail, unlike the library's Error, which
                    // tells a server error from a connection error.
                    onDownloadListener.onError(new Error());
                }
            });
        }, "PRDownloader-" + downloadId).start();
        return downloadId;
    }

    private boolean download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() >= 400) {
                return false;
            }
            final long total = connection.getContentLengthLong();
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            long done = 0;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        reportProgress(done, total);
                    }
                }
            }
            reportProgress(done, total);
            return !cancelled;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void reportProgress(final long done, final long total) {
        final OnProgressListener listener = onProgressListener;
        if (listener != null) {
            MAIN.post(() -> {
                if (!cancelled) {
                    listener.onProgress(new Progress(done, total));
                }
            });
        }
    }
}
