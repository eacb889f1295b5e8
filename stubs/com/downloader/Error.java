// Stand-in for PRDownloader (com.downloader, not served by Maven Central): only the members this app calls, written from its call sites.
package com.downloader;

/** Handed to OnDownloadListener.onError when a download fails. */
public class Error {
    Error() {
    }
}
