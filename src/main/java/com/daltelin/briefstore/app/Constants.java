/*
 * Shared constants for the app: request codes for activity results, string keys, third-party app
 * identifiers, permission lists and storage paths. The path fields are computed when the class
 * first loads, from external storage, the Utils context and AppApplication.getInstance(). The
 * class must therefore not be touched before AppApplication.onCreate has set its instance.
 */
package com.daltelin.briefstore.app;

import android.Manifest;
import android.os.Environment;

import com.daltelin.briefstore.util.Utils;

import java.io.File;

public class Constants {
    /**
     * All request codes are distinct so an onActivityResult handler can tell the callers apart.
     * They also fit in 16 bits, as FragmentActivity requires for codes it passes through.
     */
    public static final int REQUEST_CODE = 0x1010;
    public static final int REQUEST_CODE_ZX = 0x1011;
    public static final int CODE_SELECT_PRODUCT = 0x1012;
    public static final int CODE_CITY = 0x1013;
    public static final int CODE_SEARCH = 0x1014;
    public static final int CODE_SEND_POST = 0x1015;
    public static final int CODE_FOLDER_ADD = 0x1022;
    public static final int CODE_FOLDER_MOVE = 0x1023;

    public static final int FAV_CHANGES_CODE = 0x1021;

    public static final int ADD_TOPIC_REQUEST_CODE = 0x1032;

    public static final int LOCATION_REQUEST_CODE = 0x1031;
    public static final int SHOOTING_VIDEO_REQUEST_CODE = 0x1033;
    public static final int SHOW_LOCAL_VIDEO_REQUEST_CODE = 0x1034;
    public static final int CUT_VIDEO_REQUEST_CODE = 0x1035;
    public static final int IMAGE_CHOOSER_REQUEST_CODE = 0x1036;

    public static final int FILE_CHOOSER_REQUEST_CODE = 0x1037;
    public static final int ADD_PRODUCT_REQUEST_CODE = 0x1038;

    /**
     * String keys and values shared between screens. A writer and a reader are connected only by
     * using the same key on both sides.
     */
    public static final String BRAND_ID = "12";
    public static final String COURES_ID = "coures_id";
    public static final String CASE_ID = "case_id";
    public static final String VERIFY_ID = "verify_id";
    public static final String SELECT_NUMBER = "select_number";

    public static final String ARG_PHONENUM = "arg_phonenum";
    public static final String ARG_CODE = "arg_code";

    public static final String TYPE = "type";
    public static final String RECORD_ID = "record_d";

    public static final String CUSTOMER_ID = "customer_id";
    public static final String CUSTOMER_NAME = "customer_name";
    public static final String CUSTOMER_NUM = "customer_num";
    public static final String CUSTOMER_TIME = "customer_time";
    public static final String CUSTOMER_TAL = "customer_tal";
    public static final String CUSTOMER_ADDR = "customer_addr";

    public static final String IS_NEW_CUSTOMER = "is_new_customer";
    public static final String BGM = "bgm";


    public static final String CUSTOMER = "customer";
    public static final String CUSTOMER_DATA = "customer_data";
    public static final String CUSTOMER_RECORD = "customer_record";


    public static final String ALIPAY_APPID = "YOUR_ALIPAY_APP_ID";
    public static final String ALIPAY_PID = "YOUR_ALIPAY_PID";


    public static final String WECHAT_APPIDS = "YOUR_WECHAT_APP_ID";


    public static final String WX_PROGRAMID = "YOUR_WX_PROGRAM_ID";

    /**
     * Eight runtime permissions requested together. readPermissions below is the storage-only pair
     * taken from the same set.
     */
    public static final String[] needPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CALL_PHONE
    };
    public static final String[] readPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Points to public external storage under a briefstore folder. SDCARD_HIDE_PATH, by contrast,
     * is the app-specific external directory that Android removes on uninstall.
     */
    public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/briefstore/";
    /**
     * getExternalFilesDir can return null when external storage is unavailable. Any exception here
     * fails class initialisation, after which every use of Constants throws.
     */
    public static final String SDCARD_HIDE_PATH = Utils.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator;

    public static final String SDCARD_WEB = SDCARD_HIDE_PATH + "web/";

    /**
     * These three are not final, so other code can repoint them at runtime, and readers get
     * whatever value was last assigned.
     */
    public static String SDCARD_RECORD = SDCARD_HIDE_PATH + "record/";
    public static String SDCARD_COLLOCATE = SDCARD_HIDE_PATH + "collocate/";

    public static String IMAGE_PATH_D = SDCARD_ROOT_PATH + "cache/";

    public static final String SDCARD_VIDEO = SDCARD_ROOT_PATH + "video/";
    /**
     * Concatenating the File uses its path. Unlike the other paths, this one has no trailing
     * separator, so callers must add one before a file name.
     */
    public static final String SDCARD_AUDIO = AppApplication.getInstance().getExternalFilesDir(null) + "/audio";

    /**
     * The app-internal cache directory, followed by a separator.
     */
    public static final String CACHE = AppApplication.getInstance().getCacheDir() + File.separator;
}
