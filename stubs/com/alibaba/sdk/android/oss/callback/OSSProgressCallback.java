// Stand-in for the Aliyun OSS SDK, whose server cannot be reached here: only the members this app calls.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
