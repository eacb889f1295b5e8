// Stand-in for the Aliyun OSS SDK, whose server cannot be reached here: uploads are stored under a local folder (system property oss.dir, else <files dir>/oss) at <bucket>/<object key>.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(Throwable cause) {
        super(cause);
    }
}
