/*
 * Gives a local video file's duration in whole seconds, read through MediaMetadataRetriever.
 */
package com.solbelor.video_editor.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/** Reads facts of a local video file. */
public class ExtractVideoInfoUtil {

    private final String path;

    public ExtractVideoInfoUtil(String path) {
        this.path = path;
    }

    /** Duration in whole seconds, 0 when the file can't be read. */
    public long getVideoLength() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata gives milliseconds and integer division drops the rest, so 95500 ms
            // becomes 95 s; an empty or missing value yields 0.
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                // Release sits in its own try so a failure there can't replace the result.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
