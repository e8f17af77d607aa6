package com.drasavik.statussaver.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A status or saved file: its path, and its type (1 video, 2 image). Parcelable so the photo
 * preview gets the list it pages through.
 */
public class SaverItem implements Parcelable {

    public static final Creator<SaverItem> CREATOR = new Creator<SaverItem>() {
        @Override
        public SaverItem createFromParcel(Parcel in) {
            return new SaverItem(in.readString(), in.readInt());
        }

        @Override
        public SaverItem[] newArray(int size) {
            return new SaverItem[size];
        }
    };

    public String path;
    public int type;

    public SaverItem(String path, int type) {
        this.path = path;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(type);
    }
}
