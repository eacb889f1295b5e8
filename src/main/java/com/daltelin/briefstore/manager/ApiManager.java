/*
 * Builds full URLs from fragments: request URLs join a host from ApiServer, a version segment and
 * a module path, and image URLs prefix relative paths with IMG_HOST plus an optional size suffix.
 * IMG_HOST and VIDEO_FIRE are not final, so other code can reassign them at runtime.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.util.StringUtils;

import java.io.File;

/**
 * Description:接口管理
 */

public class ApiManager {

    /** 图片地址 */
    public static String IMG_HOST = "https://files.example/";

    /** 切正方形 */
    public static final String IMG_T = File.separator + "t";

    /** 最小 */
    public static final String IMG_S = File.separator + "small";

    /** 切自适应 */
    public static final String IMG_F = File.separator + "fit";

    /** 视频封面规则*/
    public static String VIDEO_FIRE ="?x-oss-process=video/snapshot,t_0,m_fast,w_900";

    /**
     * Uses RELEASE_HOST with the V2 segment; createOrderURL below differs only in using
     * ORDER_HOST.
     */
    public static String createRequestURL(String moduleName) {
        return ApiServer.RELEASE_HOST + ApiServer.V2 + moduleName;
    }
    public static String createOrderURL(String moduleName) {
        return ApiServer.ORDER_HOST + ApiServer.V2 + moduleName;
    }
    /**
     * Puts tpe where V2 would go, for endpoints on another version segment.
     */
    public static String createRequestURL(String moduleName,String tpe) {
        return ApiServer.RELEASE_HOST + tpe + moduleName;
    }

    /** 图片地址 */
    public static String createImgURL(String moduleName) {
        return createImgURL(moduleName, "");
    }

    /** 图片地址 */
    public static String createImgURL(String moduleName, String imgType) {
        if(moduleName!=null){
            // contains matches anywhere in the string, so any path holding one of these words is
            // returned unchanged and gets no host or suffix.
            if(moduleName.contains("http") || moduleName.contains("storage") || moduleName.contains("android.resource")){
                return moduleName;
            }else {
                // imgType is appended after the path, e.g. IMG_S adds a "small" segment; the
                // no-suffix overload passes "".
                return IMG_HOST + StringUtils.null2Length0(moduleName) + imgType;
            }
        }else {
            return  null;
        }
    }

}
