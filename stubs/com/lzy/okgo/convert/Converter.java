// Stand-in for OkGo 3.x (com.lzy.net:okgo, not served by Maven Central): only the members this app calls, written from its call sites.
package com.lzy.okgo.convert;

public interface Converter<T> {

    /** Runs on a background thread; whatever it throws is handed to onError. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
