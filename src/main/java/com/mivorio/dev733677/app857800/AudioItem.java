/*
 * Parcelable with no fields. writeToParcel writes nothing and the CREATOR builds a fresh instance
 * without reading, so a parcel round trip always yields a new, empty AudioItem.
 */
package com.mivorio.dev733677.app857800;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    /**
     * Parcelable initializer
     */
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * Private, so only the CREATOR creates instances.
     */
    private AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
