// Stand-in for the Aliyun OSS SDK, whose server cannot be reached here: uploads are stored under a local folder (system property oss.dir, else <files dir>/oss) at <bucket>/<object key>.
package com.alibaba.sdk.android.oss;

// Never thrown here: there is no server to refuse a request.
public class ServiceException extends Exception {
    private final String errorCode;
    private final String requestId;
    private final String hostId;
    private final String rawMessage;

    public ServiceException(String errorCode, String requestId, String hostId, String rawMessage) {
        super(rawMessage);
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
