package com.daltelin.briefstore.callback;

import com.daltelin.briefstore.bean.BaseResponse;
import com.google.gson.Gson;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses the reply body with Gson into the callback's type. A String type gets the raw body.
 * A BaseResponse (or subclass) whose status is not SUCCESS ("200") is turned into an exception
 * carrying the server's msg, so it reaches onError, where DialogCallback shows it (this is how,
 * e.g., SettingActivity receives the "无更新" answer). A body that does not fit the type fails
 * with Gson's "java.lang.IllegalStateException: Expected ..." message, which DialogCallback
 * rewrites.
 */
public class JsonConvert<T> implements Converter<T> {

    private static final String SUCCESS = "200";

    private Type type;

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.type = clazz;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        String json;
        try {
            json = body.string();
        } finally {
            response.close();
        }
        if (type == String.class) return (T) json;
        T data = new Gson().fromJson(json, type);
        if (data instanceof BaseResponse) {
            BaseResponse<?> baseResponse = (BaseResponse<?>) data;
            if (!SUCCESS.equals(baseResponse.status)) {
                throw new IllegalStateException(baseResponse.msg);
            }
        }
        return data;
    }
}
