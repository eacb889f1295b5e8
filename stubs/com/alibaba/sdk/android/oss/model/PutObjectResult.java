// Stand-in for the Aliyun OSS SDK, whose server cannot be reached here: only the members this app calls.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final String eTag;
    private final String requestId;

    public PutObjectResult(String eTag, String requestId) {
        this.eTag = eTag;
        this.requestId = requestId;
    }

    // The MD5 of the stored bytes, in upper-case hex.
    public String getETag() {
        return eTag;
    }

    public String getRequestId() {
        return requestId;
    }
}
