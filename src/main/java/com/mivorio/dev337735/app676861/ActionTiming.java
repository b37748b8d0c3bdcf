/*
 * Named int values for when an interstitial's action runs; the private constructor keeps the class
 * from being created.
 */
package com.mivorio.dev337735.app676861;

/**
 * When an interstitial's action runs, relative to its ad.
 */
final class ActionTiming {

    static final int BEFORE_AD = 0;
    static final int DURING_AD = 1;
    static final int AFTER_AD_CLOSED = 2;
    static final int AFTER_AD = 3;


    private ActionTiming() {
    }
}
