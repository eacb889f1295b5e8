/*
 * Base OkGo callback that adds common device headers to each request in onStart and turns response
 * bodies into T through JsonConvert. The target type comes from the constructor argument or,
 * failing that, from the subclass's generic parameter. Cached responses reach onSuccess only when
 * a subclass makes loadCache return true.
 */
package com.daltelin.briefstore.callback;

import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.bean.BaseResponse;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * okgo网络请求回调
 */

public abstract class JsonCallback<T> extends AbsCallback<T> {

    /**
     * At most one of these is set by a constructor. The no-argument constructor leaves both null
     * so that the type is inferred later.
     */
    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }
    public JsonCallback(Class<T> type) {
        this.clazz = type;
    }


    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // The header values are read from AppApplication's static fields each time a request
        // starts.
        super.onStart(request);
        //主要用于在所有请求之前添加公共的请求头
        request.headers("App-Type","Android")
                .headers("Did", AppApplication.PHONE_DID)
                .headers("Model",AppApplication.PHONE_MODEL)
                .headers("Os",AppApplication.PHONE_OS)
                .headers("Ba",AppApplication.PHONE_BA)
                .headers("Hw",AppApplication.PHONE_HW)
                .headers("Nw",AppApplication.PHONE_NW)
                .headers("Version", "20.4.7");
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // The order is explicit Type, then Class, then the superclass's first type argument, then
        // BaseResponse. For example, an anonymous DialogCallback<Foo> subclass resolves to Foo.
        // The result is stored in type, so the reflection runs only once.
        if (type == null) {
            if (clazz != null) {
                JsonConvert<T> convert = new JsonConvert<T>(clazz);
                return convert.convertResponse(response);
            }
            Type genType = getClass().getGenericSuperclass();
            type = genType instanceof ParameterizedType ? ((ParameterizedType) genType).getActualTypeArguments()[0] : BaseResponse.class;
        }
        JsonConvert<T> convert = new JsonConvert<T>(type);
        return convert.convertResponse(response);
    }

    @Override
    public void onCacheSuccess(com.lzy.okgo.model.Response<T> response) {
        // loadCache returns false here, so cached responses are dropped unless a subclass
        // overrides it.
        if (loadCache())
            onSuccess(response);
    }

    /**
     * 是否加载缓存
     *
     */
    public boolean loadCache() {
        return false;
    }

}
