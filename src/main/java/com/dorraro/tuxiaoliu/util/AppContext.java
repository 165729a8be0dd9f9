package com.dorraro.tuxiaoliu.util;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own.
 */
public class AppContext {
    private static final AppContext instance = new AppContext();
    private static Context context;

    public static AppContext getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        AppContext.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
