/*
 * Parcelable value with no state: writeToParcel writes nothing and createFromParcel reads nothing,
 * returning a new empty instance each time.
 */
package com.mivorio.dev337735.app676861;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }


        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };


    /**
     * Private, so outside code obtains instances only through CREATOR.
     */
    private AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dst, int flags) {
    }
}
