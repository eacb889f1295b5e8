// Stand-in for the Aliyun OSS SDK, whose server cannot be reached here: uploads are stored under a local folder (system property oss.dir, else <files dir>/oss) at <bucket>/<object key>.
package com.alibaba.sdk.android.oss;

// There is no network here, so these settings have nothing to act on.
public class ClientConfiguration {

    public void setConnectionTimeout(int connectionTimeout) {
    }

    public void setSocketTimeout(int socketTimeout) {
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
    }
}
