// Stand-in for PRDownloader (com.downloader, not served by Maven Central): only the members this app calls, written from its call sites.
package com.downloader;

public class Progress {
    public long currentBytes;
    public long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
