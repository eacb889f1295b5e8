/*
 * Wraps the course endpoints in the same pattern as the case calls. Each method puts its arguments
 * into a map, serializes the map with ConvertGson.toJson and posts it through OkGo with the
 * Access-User-Token header taken from LoginManager at call time. The reply goes to the caller's
 * AbsCallback. None of these requests sets a cache mode.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.util.HashMap;
import java.util.Map;

public class CourseManager {

    /**
     * Holds the one instance handed out by getInstance; it stays null until the first call.
     */
    private static CourseManager ourInstance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CourseManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new CourseManager();
        }
        return ourInstance;
    }

    /**
     * 获取课程列表
     */
    public void getCourseList(String searchtxt, String is_group, AbsCallback callback) {

        // Only getCourseList and getCourseInfo send the fixed brand_id "12"; the other methods
        // send just their own values. is_group is a String passed through as given.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("searchtxt", searchtxt);
        map.put("is_group", is_group);

        OkGo.<String>post(ApiManager.createRequestURL("Course_Webapi/getCourseList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取课程详情
     */
    public void getCourseInfo(String course_id, AbsCallback callback) {

        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("course_id", course_id);

        OkGo.<String>post(ApiManager.createRequestURL("Course_Webapi/getCourseInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 加点击量
     */
    public void addCourseClick(String id, AbsCallback callback) {

        // The id goes under the key id, as in likeCourse.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        OkGo.<String>post(ApiManager.createRequestURL("Course_Webapi/addCourseClick"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 点赞
     */
    public void likeCourse(String id, String is_help, AbsCallback callback) {

        Map<String, Object> map = new HashMap<>();
        // is_help is passed through as a String, and the method does not check its value.
        map.put("id", id);
        map.put("is_help", is_help);

        OkGo.<String>post(ApiManager.createRequestURL("Course_Webapi/likeCourse"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 分享
     */
    public void courseShare(String id, AbsCallback callback) {

        Map<String, Object> map = new HashMap<>();
        // The id argument is sent under the key course_id, whereas addCourseClick and likeCourse
        // send it as id.
        map.put("course_id", id);

        OkGo.<String>post(ApiManager.createRequestURL("Course_Webapi/courseShare"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 上报课程进度
     */
    public void sendCourseProgess(String course_id, String second, String progess, AbsCallback callback) {

        // second and progess are Strings sent as given. The key progess is used exactly as
        // spelled, so changing the string changes the body the server receives.
        Map<String, Object> map = new HashMap<>();
        map.put("course_id", course_id);
        map.put("second", second);
        map.put("progess", progess);

        OkGo.<String>post(ApiManager.createRequestURL("Course_Webapi/sendCourseProgess"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }


}
