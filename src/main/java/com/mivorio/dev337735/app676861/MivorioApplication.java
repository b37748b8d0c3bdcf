/*
 * Stores the running application in a static field when the platform calls onCreate, so helpers
 * without a context can reach it.
 */
package com.mivorio.dev337735.app676861;

import android.app.Application;

/**
 * The application; keeps the running instance for code that has no context of its own.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;


    /**
     * Returns the running application.
     */
    public static MivorioApplication getInstance() {
        // Null until onCreate has run, so code that runs before then gets null.
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
