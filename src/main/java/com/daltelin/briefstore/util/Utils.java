package com.daltelin.briefstore.util;

import android.app.Application;
import android.content.Context;

/** Holds the application context for code that has none of its own. */
public class Utils {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Context getContext() {
        return app;
    }
}
