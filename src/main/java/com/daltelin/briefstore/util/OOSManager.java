/*
 * Uploads files or byte arrays to an OSS bucket and deletes objects from it, through a lazily
 * created singleton. Every public operation first calls getOSs, which builds a new OSSClient with
 * set timeouts and retry limits and stores it in the shared oss field. Object keys are built as
 * folder_type + "/" + name, with the TYPE_* constants as folder names. The synchronous uploads
 * return the key on success or an empty string on failure. The asynchronous upload and delete
 * calls report progress, success and failure through an OssUpCallback.
 */
package com.daltelin.briefstore.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OOSManager {
    private final String TAG = "OOSManager";
    /**
     * This key pair is passed to the plain-text credential provider in getOSs each time a client
     * is built.
     */
    private final String OSS_ACCESS_ID = "YOUR_OSS_ACCESS_KEY_ID";
    private final String OSS_ACCESS_KEY = "YOUR_OSS_ACCESS_KEY_SECRET";
    private final String P_ENDPOINT = "https://oss-cn-shenzhen.aliyuncs.com";
    /**
     * Every upload and delete targets this one bucket; the "folders" are only key prefixes inside
     * it.
     */
    private final String P_BUCKETNAME = "gani-file";

    /**
     * Each TYPE_* value becomes the first path segment of an uploaded object key; for example
     * TYPE_PRODUCT with the name a.jpg gives product/a.jpg.
     */
    public static final String TYPE_HEADIMG = "headimg";//用户头像（user,seller）
    public static final String TYPE_ORDER = "order";//订单
    public static final String TYPE_PRODUCT = "product";//产品
    public static final String TYPE_CASE = "case";//案例
    public static final String TYPE_FEEDBACK = "feedback";//反馈
    public static final String TYPE_CAD = "cad";//cad
    public static final String TYPE_SCORE = "score";//积分商品
    public static final String TYPE_COLLOCATE = "collocate";//搭配
    public static final String TYPE_DESIGNER = "designer";//设计师
    public static final String TYPE_VIDEO = "video";//案例视频
    public static final String TYPE_WITNESS="witness";//验收证明图片
    public static final String TYPE_RECORD_BGM = "record_bgm";//录音背景音
    public static final String TYPE_RECORD_COLLOCATION = "collocation";//案例搭配视频

    public static final String TYPE_EVENT_CASE = "event_case_follow_info";//跟进事件案例

    //IM
    public static final String TYPE_IM_AUDIO = "im_audio";//聊天语音
    public static final String TYPE_IM_IMG = "im_img";//聊天图片
    /**
     * OSS processing query for a video snapshot frame, appended to a video object's URL to get a
     * still image.
     */
    public static String VIDEO_FIRE = "?x-oss-process=video/snapshot,t_0,m_fast,w_900";

    /**
     * Holds the single instance; the oss client and the date format live on it and are shared by
     * every caller.
     */
    private static OOSManager instance;

    private OSS oss;
    private SimpleDateFormat simpleDateFormat;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static OOSManager getInstance() {
        if (instance == null) {
            instance = new OOSManager();
        }
        return instance;
    }

    /**
     * Rebuilds the client on every call and overwrites oss, so the methods below always use a
     * freshly configured client. The date format is created only on the first call and then kept.
     */
    private void getOSs(Context context) {
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(OSS_ACCESS_ID, OSS_ACCESS_KEY);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        // OSSClient takes the Context, endpoint, credential provider and configuration. Each
        // method below calls getOSs before touching oss, so the field is set by then.
        oss = new OSSClient(context, P_ENDPOINT, credentialProvider, conf);

        //日期
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        }
    }

    /**
     * 根据图片路径同步上传图片
     */
    //传文件路径
    public String upFileOfPath(Context context, String img_name, String imgPath, String folder_type) {
        // The empty string tells the caller the upload failed; on success this holds the object
        // key, such as order/123.jpg.
        String file_name = "";//返回文件在oss中的相对路径
        getOSs(context);
        // imgPath is a local file path. Because the key is folder_type/img_name, uploading the
        // same name to the same folder replaces the stored object.
        PutObjectRequest put = new PutObjectRequest(P_BUCKETNAME, folder_type + "/" + img_name, imgPath);

        try {
            // putObject blocks until the upload finishes, so this method belongs off the main
            // thread.
            PutObjectResult putResult = oss.putObject(put);
            LogUtils.d(TAG, "PutObject==UploadSuccess");
            LogUtils.d(TAG, "ETag==" + putResult.getETag());
            LogUtils.d(TAG, "RequestId==" + putResult.getRequestId());
            LogUtils.d(TAG, "getObjectKey==" + put.getObjectKey());
            file_name = put.getObjectKey();
        } catch (ClientException e) {// 本地异常如网络异常等
            // Client-side errors are only printed, and file_name stays empty.
            e.printStackTrace();
        } catch (ServiceException e) {// 服务异常
            LogUtils.e(TAG, "RequestId==" + e.getRequestId());
            LogUtils.e(TAG, "ErrorCode==" + e.getErrorCode());
            LogUtils.e(TAG, "HostId==" + e.getHostId());
            LogUtils.e(TAG, "RawMessage==" + e.getRawMessage());
        }

        return file_name;
    }

    /**
     * 根据图片路径异步上传图片
     */
    //传文件路径
    public void upAsyncFileOfPath(Context context, String img_name, String imgPath, String folder_type, OssUpCallback ossUpCallback) {
        getOSs(context);

        Date data = new Date();
        data.setTime(System.currentTimeMillis());

        PutObjectRequest putObjectRequest = new PutObjectRequest(P_BUCKETNAME, folder_type + "/" + img_name, imgPath);
        // Each progress report is forwarded as bytes sent so far and total bytes; for example,
        // 512000 of 1024000 means halfway.
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                if (ossUpCallback != null) {
                    ossUpCallback.onProgress(currentSize, totalSize);
                }
            }
        });

        // This call returns at once, and the outcome arrives through the callback below; on
        // success the caller receives the object key, not a URL.
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                if (ossUpCallback != null) {
                    ossUpCallback.onSuccess(putObjectRequest.getObjectKey());
                }
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                if (ossUpCallback != null) {
                    ossUpCallback.onFailure();
                }
                Log.e(TAG, "文件上传失败：" + putObjectRequest.getObjectKey());
                if (e != null) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
                if (e1 != null) {
                    // 服务异常
                    Log.e(TAG, "ErrorCode:" + e1.getErrorCode());
                    Log.e(TAG, "RequestId:" + e1.getRequestId());
                    Log.e(TAG, "HostId:" + e1.getHostId());
                    Log.e(TAG, "RawMessage:" + e1.getRawMessage());
                }
            }
        });
    }

    /**
     * 根据图片字节数组同步上传图片
     */
    //传字节码
    public String upFileOfByte(Context context, String img_name, byte[] imgbyte, String folder_type) {
        // Same flow as upFileOfPath, but the request body comes from the in-memory array instead
        // of a file on disk.
        String file_name = "";//返回文件在oss中的相对路径
        getOSs(context);
        PutObjectRequest put = new PutObjectRequest(P_BUCKETNAME, folder_type + "/" + img_name, imgbyte);
        try {
            PutObjectResult putResult = oss.putObject(put);
            LogUtils.d(TAG, "PutObject==UploadSuccess");
            LogUtils.d(TAG, "ETag==" + putResult.getETag());
            LogUtils.d(TAG, "RequestId==" + putResult.getRequestId());
            LogUtils.d(TAG, "getObjectKey==" + put.getObjectKey());
            file_name = put.getObjectKey();

        } catch (ClientException e) {// 本地异常如网络异常等
            e.printStackTrace();
        } catch (ServiceException e) {// 服务异常
            LogUtils.e(TAG, "RequestId==" + e.getRequestId());
            LogUtils.e(TAG, "ErrorCode==" + e.getErrorCode());
            LogUtils.e(TAG, "HostId==" + e.getHostId());
            LogUtils.e(TAG, "RawMessage==" + e.getRawMessage());
        }
        return file_name;
    }

    /**
     * 根据图片字节数组异步上传图片
     */
    //传字节码
    public void upAsyncFileOfByte(Context context, String img_name, byte[] imgbyte, String folder_type, OssUpCallback ossUpCallback) {
        // Mirrors upAsyncFileOfPath, with the byte array as the request body; the progress and
        // completion handling is identical.
        getOSs(context);

        PutObjectRequest putObjectRequest = new PutObjectRequest(P_BUCKETNAME, folder_type + "/" + img_name, imgbyte);
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                if (ossUpCallback != null) {
                    ossUpCallback.onProgress(currentSize, totalSize);
                }
            }
        });

        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                if (ossUpCallback != null) {
                    ossUpCallback.onSuccess(putObjectRequest.getObjectKey());
                }
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                if (ossUpCallback != null) {
                    ossUpCallback.onFailure();
                }
                Log.e(TAG, "文件上传失败：" + putObjectRequest.getObjectKey());
                if (e != null) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
                if (e1 != null) {
                    // 服务异常
                    Log.e(TAG, "ErrorCode:" + e1.getErrorCode());
                    Log.e(TAG, "RequestId:" + e1.getRequestId());
                    Log.e(TAG, "HostId:" + e1.getHostId());
                    Log.e(TAG, "RawMessage:" + e1.getRawMessage());
                }
            }
        });
    }


    /**
     * 异步删除云端图片
     */
    public void deleteFile(Context context, String file_name, OssUpCallback ossUpCallback) {
        // file_name must be the full object key as returned by the upload methods, such as
        // product/a.jpg, not just the file name.
        getOSs(context);

        DeleteObjectRequest delete = new DeleteObjectRequest(P_BUCKETNAME, file_name);
        oss.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest deleteObjectRequest, DeleteObjectResult deleteObjectResult) {
                Log.d(TAG, "文件删除成功:" + deleteObjectRequest.getObjectKey());
                if (ossUpCallback != null) {
                    // Reuses the upload callback type: onSuccess receives the key of the deleted
                    // object.
                    ossUpCallback.onSuccess(deleteObjectRequest.getObjectKey());
                }
            }

            @Override
            public void onFailure(DeleteObjectRequest deleteObjectRequest, ClientException clientExcepion, ServiceException serviceException) {
                Log.d(TAG, "文件删除失败:" + deleteObjectRequest.getObjectKey());
                if (ossUpCallback != null) {
                    ossUpCallback.onFailure();
                }
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // Unlike the upload paths, these lines are logged with the field names as tags
                    // instead of TAG.
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }


    /**
     * Only onSuccess must be overridden; onProgress and onFailure default to doing nothing.
     * Failure details reach only the log, never the callback.
     */
    public abstract static class OssUpCallback {
        public abstract void onSuccess(String file_name);

        protected void onProgress(long currentSize, long totalSize) {
            //进度条
        }

        protected void onFailure() {
        }
    }
}
