/*
 * Keeps the latest progress values from JzvdStd and sends seconds watched and percent to
 * CourseManager when playback pauses, auto-completes or returns to the normal state. The played
 * flag marks that new progress has arrived since the last send, so state changes with no playback
 * in between do not send again.
 */
package com.daltelin.briefstore.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.CourseManager;
import com.lzy.okgo.model.Response;

import cn.jzvd.JzvdStd;

/**
 * Course video player. When a course id is set, how far the video got (seconds and percent) is
 * reported to the server whenever playback pauses, completes or is stopped.
 */
public class MyJzvdStd extends JzvdStd {
    private String course_id;
    private long lastPosition;
    private long lastDuration;
    private int lastPercent;
    private boolean played;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    @Override
    protected void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        lastPercent = progress;
        lastPosition = position;
        lastDuration = duration;
        // Marks that there is something new to report.
        played = true;
    }

    @Override
    protected void onStatePause() {
        super.onStatePause();
        sendProgress();
    }

    @Override
    protected void onStateAutoComplete() {
        super.onStateAutoComplete();
        lastPercent = 100;
        // On completion the position is set to the full duration, so the server gets the whole
        // length and 100 even if the last progress tick came earlier.
        lastPosition = lastDuration;
        played = true;
        sendProgress();
    }

    @Override
    protected void onStateNormal() {
        super.onStateNormal();
        sendProgress();
    }

    private void sendProgress() {
        // Nothing is sent without a course id or without new progress since the last send.
        if (course_id == null || !played) {
            return;
        }
        // Cleared before the request, so a pause followed by a stop sends only once.
        played = false;
        // The position is sent in whole seconds, e.g. 95400 ms becomes "95".
        CourseManager.getInstance().sendCourseProgess(course_id, String.valueOf(lastPosition / 1000),
                String.valueOf(lastPercent), new JsonCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                    }
                });
    }
}
