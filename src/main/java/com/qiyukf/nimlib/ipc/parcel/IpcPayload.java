/*
 * Carries either a boolean flag or a string between processes, through a Parcel or Java
 * serialization. The boolean constructor leaves value null, and the string constructor leaves flag
 * 0, so isEnabled() is false for it. writeToParcel and the Parcel constructor must read and write
 * the byte and then the string in the same order.
 */
package com.qiyukf.nimlib.ipc.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IpcPayload implements Serializable, Parcelable {
    private byte flag;
    private String value;

    public IpcPayload(boolean enable) {
        flag = enable ? (byte) 1 : (byte) 0;
    }

    public IpcPayload(String value) {
        this.value = value;
    }

    public boolean isEnabled() {
        // Only the byte 1 counts as enabled, so any other value read from a parcel is false.
        return flag == 1;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(flag);
        dest.writeString(value);
    }

    private IpcPayload(Parcel in) {
        flag = in.readByte();
        value = in.readString();
    }

    public static final Creator<IpcPayload> CREATOR =
            new Creator<IpcPayload>() {
                @Override
                public IpcPayload createFromParcel(Parcel source) {
                    return new IpcPayload(source);
                }

                @Override
                public IpcPayload[] newArray(int size) {
                    return new IpcPayload[size];
                }
            };
}
