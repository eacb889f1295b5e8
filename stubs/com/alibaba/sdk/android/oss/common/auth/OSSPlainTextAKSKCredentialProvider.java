// Stand-in for the Aliyun OSS SDK, whose server cannot be reached here: only the members this app calls.
package com.alibaba.sdk.android.oss.common.auth;

// The local store asks for no credentials, so the keys are not kept.
public class OSSPlainTextAKSKCredentialProvider implements OSSCredentialProvider {

    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
    }
}
