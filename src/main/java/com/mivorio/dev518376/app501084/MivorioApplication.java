/*
 * Stores the Application instance in onCreate, so that static code can reach the application
 * context.
 */
package com.mivorio.dev518376.app501084;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; keeps itself so that code without a Context can reach the app's.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Valid only after onCreate has stored the instance.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
