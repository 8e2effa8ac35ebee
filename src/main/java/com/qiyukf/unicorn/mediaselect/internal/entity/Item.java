package com.qiyukf.unicorn.mediaselect.internal.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked photo or video: where it is and its MIME type. Parcelable, so a list of items can go
 * to the preview screen.
 */
public class Item implements Parcelable {

    public final Uri uri;
    public final String mimeType;

    public Item(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    public boolean isVideo() {
        // A null type is never a video. Any "video/" type counts, e.g. "video/mp4".
        return mimeType != null && mimeType.startsWith("video/");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads in this same order: uri first, then the MIME type.
        dest.writeParcelable(uri, flags);
        dest.writeString(mimeType);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source.readParcelable(Uri.class.getClassLoader()), source.readString());
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
