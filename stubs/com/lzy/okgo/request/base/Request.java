// Stand-in for OkGo 3.x (com.lzy.net:okgo, not served by Maven Central): only the members this app calls, written from its call sites.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, List<String>> params = new LinkedHashMap<>();
    protected CacheMode cacheMode = OkGo.getInstance().getCacheMode();

    public Request(String url) {
        this.url = url;
    }

    /** A null value leaves the header out. */
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** isReplace (default true) replaces earlier values of the key; false adds another value. */
    public R params(String key, String value, boolean... isReplace) {
        List<String> values = params.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return (R) this;
    }

    public R cacheMode(CacheMode mode) {
        cacheMode = mode;
        return (R) this;
    }

    /** The method, url and body of the okhttp request; headers are added by execute. */
    protected abstract okhttp3.Request.Builder generateRequest();

    public void execute(AbsCallback<?> callback) {
        final AbsCallback<T> cb = (AbsCallback<T>) callback;
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable start = new Runnable() {
            @Override
            public void run() {
                cb.onStart(Request.this);
                okhttp3.Request request;
                try {
                    okhttp3.Request.Builder builder = generateRequest();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        if (header.getValue() != null) builder.header(header.getKey(), header.getValue());
                    }
                    request = builder.build();
                } catch (RuntimeException e) {
                    deliver(main, cb, Response.<T>error(e));
                    return;
                }
                OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                    private int retries;

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (!call.isCanceled() && retries < OkGo.getInstance().getRetryCount()) {
                            retries++;
                            call.clone().enqueue(this);
                            return;
                        }
                        deliver(main, cb, Response.<T>error(e));
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) {
                        Response<T> result;
                        try {
                            int code = response.code();
                            if (code == 404 || code >= 500) throw new IOException("http response code is 404 or 5xx! (" + code + ")");
                            result = Response.success(cb.convertResponse(response));
                        } catch (Throwable t) {
                            result = Response.error(t);
                        } finally {
                            response.close();
                        }
                        deliver(main, cb, result);
                    }
                });
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) start.run();
        else main.post(start);
    }

    private static <T> void deliver(Handler main, final AbsCallback<T> cb, final Response<T> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) cb.onSuccess(response);
                else cb.onError(response);
                cb.onFinish();
            }
        });
    }
}
