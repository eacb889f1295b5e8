/*
 * Builds the trimming screen entirely in code and lets a seek bar choose the whole-second start of
 * the clip. Playback and a range label follow that choice. The done button starts CutTask, which
 * turns startSeconds and maxSeconds into a microsecond window. CutTask passes that window to the
 * static cut method, which copies samples from MediaExtractor to MediaMuxer. On failure the result
 * handler shows a toast and re-enables the button; on success it sets the result and finishes.
 */
package com.solbelor.video_editor.ui;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.solbelor.video_editor.utils.BaseWeakAsyncTask;
import com.solbelor.video_editor.utils.ExtractVideoInfoUtil;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Video trimmer. Extras: "path" (local video) and "NUM" (longest clip in seconds, 30 when absent).
 * The user slides the start of a NUM-second window over the video; "完成" copies that window into a
 * new MP4 without re-encoding (cuts fall on the key frame at or before the start) and returns its
 * path as "cut_video_path" with RESULT_OK.
 */
public class EsayVideoEditActivity extends AppCompatActivity {

    private String path;
    /**
     * Clip length in seconds, taken from the "NUM" extra.
     */
    private int maxSeconds;
    /**
     * Start of the window in seconds; it equals the seek bar's progress and is read again when the
     * cut runs.
     */
    private int startSeconds = 0;
    /**
     * Whole-second duration, 0 when the file can't be read.
     */
    private long lengthSeconds;
    private VideoView videoView;
    private TextView tvRange;
    private Button btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("path");
        maxSeconds = getIntent().getIntExtra("NUM", 30);
        lengthSeconds = new ExtractVideoInfoUtil(path).getVideoLength();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        videoView = new VideoView(this);
        root.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        tvRange = new TextView(this);
        root.addView(tvRange);
        SeekBar seekBar = new SeekBar(this);
        // The bar's range covers every start that still leaves a full window. For example, a 95 s
        // video with a 30 s window gives a maximum of 65. A video shorter than the window gets a
        // maximum of 0, so only the start at 0 is possible.
        seekBar.setMax((int) Math.max(0, lengthSeconds - maxSeconds));
        root.addView(seekBar);
        LinearLayout bar = new LinearLayout(this);
        Button btnCancel = new Button(this);
        btnCancel.setText("取消");
        bar.addView(btnCancel);
        btnDone = new Button(this);
        btnDone.setText("完成");
        bar.addView(btnDone);
        root.addView(bar);
        setContentView(root);

        videoView.setVideoPath(path);
        videoView.start();
        showRange();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                startSeconds = progress;
                showRange();
                // VideoView seeks in milliseconds, so seconds are scaled by 1000.
                videoView.seekTo(progress * 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button keeps a second cut from starting while one runs;
                // onPostExecute enables it again only on failure.
                btnDone.setEnabled(false);
                videoView.pause();
                File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                // The folder must exist before MediaMuxer creates the output file in it.
                dir.mkdirs();
                // A timestamped name gives each cut its own file.
                String out = new File(dir, "cut_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
                new CutTask(EsayVideoEditActivity.this).execute(path, out);
            }
        });
    }

    private void showRange() {
        // The end is clamped to the video's length: a start of 10 with a 30 s window on a 25 s
        // video shows "10s - 25s".
        long end = Math.min(lengthSeconds, startSeconds + maxSeconds);
        tvRange.setText(startSeconds + "s - " + end + "s");
    }

    @Override
    protected void onDestroy() {
        // Stopping playback releases the player when the screen goes away.
        videoView.stopPlayback();
        super.onDestroy();
    }

    /**
     * Copies the samples of every track from the window into dst, shifting their times so the clip
     * starts at 0. Returns dst, or null when the copy failed.
     */
    private static String cut(String src, String dst, long startUs, long endUs) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(src);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            retriever.release();
            if (rotation != null) {
                // The orientation hint has to be set before muxer.start(), so the output keeps the
                // source's rotation.
                muxer.setOrientationHint(Integer.parseInt(rotation));
            }
            // Maps each extractor track index to the muxer track added for it; the copy loop looks
            // it up through getSampleTrackIndex().
            int[] tracks = new int[extractor.getTrackCount()];
            // The buffer is at least 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE that any
            // track declares, so one sample always fits.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                tracks[i] = muxer.addTrack(format);
                // Every track is selected, so readSampleData yields the samples of all tracks
                // interleaved.
                extractor.selectTrack(i);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // The clip's time origin is the sync sample that the seek landed on, which can lie
            // before startUs.
            long baseUs = extractor.getSampleTime();
            muxer.start();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                // A negative size means the extractor has no more samples; the loop also ends at
                // the first sample past endUs.
                if (info.size < 0 || extractor.getSampleTime() > endUs) {
                    break;
                }
                // Samples are shifted so the clip starts at 0. Any sample earlier than baseUs is
                // clamped to 0 rather than getting a negative time.
                info.presentationTimeUs = Math.max(0, extractor.getSampleTime() - baseUs);
                // Translates the extractor's sync flag into the key-frame flag that the muxer
                // expects.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
            return dst;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    // A failure while releasing is only logged, so it can't replace the value
                    // already returned.
                    muxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static class CutTask extends BaseWeakAsyncTask<String, Void, String, EsayVideoEditActivity> {

        CutTask(EsayVideoEditActivity target) {
            super(target);
        }

        @Override
        protected void onPreExecute(EsayVideoEditActivity target) {

        }

        @Override
        protected String doInBackground(EsayVideoEditActivity target, String... params) {
            // The long literal keeps the product in long arithmetic; with int math, any start past
            // 2147 s would overflow.
            long startUs = target.startSeconds * 1000000L;
            // The end bound is start plus the full window, even when the video ends earlier.
            return cut(params[0], params[1], startUs, startUs + target.maxSeconds * 1000000L);
        }

        @Override
        protected void onPostExecute(EsayVideoEditActivity target, String result) {
            if (result == null) {
                Toast.makeText(target, "视频裁剪失败", Toast.LENGTH_SHORT).show();
                // Re-enabling the button lets the user try the cut again.
                target.btnDone.setEnabled(true);
                return;
            }
            Intent data = new Intent();
            data.putExtra("cut_video_path", result);
            target.setResult(RESULT_OK, data);
            target.finish();
        }
    }
}
