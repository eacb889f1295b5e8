package com.daltelin.briefstore.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.daltelin.briefstore.app.Constants;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class FileUtils {

    public enum FileType {
        IMG
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /** The last path segment, e.g. "a/b/c.dwg" gives "c.dwg". */
    public static String getFileName(String path) {
        if (path == null) return "";
        int index = path.lastIndexOf(File.separatorChar);
        return index < 0 ? path : path.substring(index + 1);
    }

    /** Total size in bytes of the files under dir; 0 when it does not exist. */
    public static long getDirLength(String dir) {
        return length(new File(dir));
    }

    private static long length(File file) {
        if (file.isFile()) return file.length();
        long total = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) total += length(f);
        }
        return total;
    }

    /** Deletes everything inside dir and keeps dir itself. */
    public static void deleteFilesInDir(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) return;
        for (File f : files) delete(f);
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) delete(f);
        }
        file.delete();
    }

    /** e.g. 512 gives "512B", 1536 gives "1.50KB", 5242880 gives "5.00MB". */
    public static String byte2FitMemorySize(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024L * 1024) return String.format(Locale.getDefault(), "%.2fKB", size / 1024.0);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.getDefault(), "%.2fMB", size / 1048576.0);
        return String.format(Locale.getDefault(), "%.2fGB", size / 1073741824.0);
    }

    /** A new empty file in the app's cache folder for the camera to write into; null on failure. */
    public static File getTempFile(FileType type) {
        File dir = new File(Constants.CACHE);
        dir.mkdirs();
        try {
            return File.createTempFile(type.name() + "_" + System.currentTimeMillis(), ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The local path behind a file: or content: uri, or null if it has none. */
    public static String getFilePath(Activity activity, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
