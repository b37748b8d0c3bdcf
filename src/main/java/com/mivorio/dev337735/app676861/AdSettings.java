/*
 * Groups the ad placement kinds; Placement currently has the single value CONTENT.
 */
package com.mivorio.dev337735.app676861;

final class AdSettings {

    /**
     * Where on a screen an ad is placed.
     */
    enum Placement {
        CONTENT
    }


    private AdSettings() {
    }
}
