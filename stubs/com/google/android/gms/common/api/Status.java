// Stand-in for Play services' Status: a status code with an optional message, parcelable for broadcasts and binder calls.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt(), in.readString());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    /** The status code. */
    public final int d;
    private final String statusMessage;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this.d = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return d;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSuccess() {
        return d <= CommonStatusCodes.SUCCESS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This writes a plain int and string, not the safe parcel with field headers that Play
     * services' Status writes, so only this CREATOR reads it back.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(d);
        out.writeString(statusMessage);
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + d + ", message=" + statusMessage + "}";
    }
}
