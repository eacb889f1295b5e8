// Stand-in for LFilePicker (com.leon.lfilepickerlibrary, not served by Maven Central): only the members this app calls, written from its call sites.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

/**
 * Starts {@link LFilePickerActivity}; the chosen file paths come back to the activity's onActivityResult as a String
 * ArrayList under "paths".
 */
public class LFilePicker {
    private Activity mActivity;
    private int mRequestCode;
    private boolean mMutilyMode = true;
    private String[] mFileTypes;

    public LFilePicker withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    /** false: one tap on a file picks it and returns. */
    public LFilePicker withMutilyMode(boolean isMutilyMode) {
        mMutilyMode = isMutilyMode;
        return this;
    }

    /** Only files whose names end with one of these suffixes (e.g. ".dwg") are listed. */
    public LFilePicker withFileFilter(String[] fileTypes) {
        mFileTypes = fileTypes;
        return this;
    }

    public void start() {
        Intent intent = new Intent(mActivity, LFilePickerActivity.class)
                .putExtra(LFilePickerActivity.EXTRA_MUTILY_MODE, mMutilyMode)
                .putExtra(LFilePickerActivity.EXTRA_FILE_TYPES, mFileTypes);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
