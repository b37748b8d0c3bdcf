/*
 * Holds only the playback state enum; the class cannot be created.
 */
package com.mivorio.dev337735.app676861;

final class AudioService {

    /**
     * Playback states reported in the audio service's broadcasts.
     */
    enum PlaybackState {
        Paused
    }


    private AudioService() {
    }
}
