/*
 * Stores the application context statically at startup and initializes LitePal with it, for
 * helpers that have no context of their own.
 */
package com.app.function;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        context = getApplicationContext();
        LitePal.initialize(context);
    }

    //返回context
    public static Context getContext() {
        return context;
    }
}
