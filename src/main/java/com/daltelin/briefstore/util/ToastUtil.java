/*
 * Shows short or long toasts through one Toast kept in a static field, so a new message replaces
 * the text and duration of the current toast instead of queuing another. The Sync variant moves to
 * the main thread through RxJava before touching the Toast, so it can be called from any thread.
 */
package com.daltelin.briefstore.util;

import android.widget.Toast;

import com.daltelin.briefstore.app.AppApplication;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public  class ToastUtil {

    /**
     * Created on the first show and reused for every later message.
     */
    private static Toast toast = null;

    public static void showToastSHORT(String text) {
        if (toast == null) {
            toast = Toast.makeText(AppApplication.getInstance(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showToastLONG(String text) {
        if (toast == null) {
            toast = Toast.makeText(AppApplication.getInstance(), text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public static void showToastSHORTSync(String text) {
        // Observable.just emits the text, and observeOn(mainThread) makes the accept callback run
        // on the Android main thread, where the shared Toast is updated and shown.
        Observable.just(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (toast == null) {
                            toast = Toast.makeText(AppApplication.getInstance(), s, Toast.LENGTH_SHORT);
                        } else {
                            toast.setText(s);
                            toast.setDuration(Toast.LENGTH_SHORT);
                        }
                        toast.show();
                    }
                });
    }
}
