// Stand-in for the Aliyun OSS SDK, whose server cannot be reached here: uploads are stored under a local folder (system property oss.dir, else <files dir>/oss) at <bucket>/<object key>.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The endpoint is never contacted. Asynchronous calls run on a background thread, as with OSS, and
// their callbacks are called there.
public class OSSClient implements OSS {
    /**
     * One thread shared by every client runs all async calls one at a time, whereas the SDK can
     * run several requests at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final File root;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this(context, endpoint, credentialProvider, null);
    }

    /**
     * The endpoint, credential provider and configuration are ignored here, whereas the SDK signs
     * each request with the credentials and sends it to the endpoint.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        String dir = System.getProperty("oss.dir");
        root = dir != null ? new File(dir) : new File(context.getFilesDir(), "oss");
    }

    private File fileOf(String bucketName, String objectKey) {
        return new File(new File(root, bucketName), objectKey);
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException {
        try {
            byte[] data = request.getUploadData();
            if (data == null) {
                data = Files.readAllBytes(new File(request.getUploadFilePath()).toPath());
            }
            File file = fileOf(request.getBucketName(), request.getObjectKey());
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            // Progress is reported once, after the whole write, with current and total both equal
            // to the data length, whereas the SDK reports it as bytes are sent.
            if (request.getProgressCallback() != null) {
                request.getProgressCallback().onProgress(request, data.length, data.length);
            }
            String eTag = String.format(Locale.ROOT, "%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
            return new PutObjectResult(eTag, UUID.randomUUID().toString());
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new ClientException(e);
        }
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        return new OSSAsyncTask<>(EXECUTOR.submit(() -> {
            try {
                PutObjectResult result = putObject(request);
                completedCallback.onSuccess(request, result);
                return result;
            } catch (ClientException e) {
                completedCallback.onFailure(request, e, null);
                return null;
            }
        }));
    }

    // Deleting a missing object succeeds, as on OSS.
    @Override
    public OSSAsyncTask<DeleteObjectResult> asyncDeleteObject(DeleteObjectRequest request,
                                                              OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult> completedCallback) {
        return new OSSAsyncTask<>(EXECUTOR.submit(() -> {
            fileOf(request.getBucketName(), request.getObjectKey()).delete();
            DeleteObjectResult result = new DeleteObjectResult();
            completedCallback.onSuccess(request, result);
            return result;
        }));
    }
}
