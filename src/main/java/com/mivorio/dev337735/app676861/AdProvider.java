/*
 * Gives one shared AdProvider per process, created on the first getInstance call; the constructor
 * is private, so this is the only way to get one.
 */
package com.mivorio.dev337735.app676861;

import android.content.Context;

/**
 * The ad source handed to photo pages; one per process.
 */
public final class AdProvider {

    private static AdProvider instance;


    private AdProvider() {
    }


    /**
     * Synchronized so that two first calls on different threads cannot create two instances.
     */
    public static synchronized AdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AdProvider();
        }
        return instance;
    }
}
