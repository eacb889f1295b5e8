// Stand-in for PRDownloader (com.downloader, not served by Maven Central): only the members this app calls, written from its call sites.
package com.downloader;

public class PRDownloader {

    /** Describes a download of url into the file dirPath/fileName; nothing happens until start(). */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops every running download; their partial files are deleted and their listeners hear nothing more. */
    public static void cancelAll() {
        DownloadRequest.cancelAll();
    }
}
