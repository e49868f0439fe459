// Stand-in for Play services' IncomingCallRetrieverRequest: the parcelable request of a missed-call retriever.
package com.google.android.gms.auth.api.phone;

import android.os.Parcel;
import android.os.Parcelable;

public final class IncomingCallRetrieverRequest implements Parcelable {
    public static final Parcelable.Creator<IncomingCallRetrieverRequest> CREATOR =
            new Parcelable.Creator<IncomingCallRetrieverRequest>() {
                @Override
                public IncomingCallRetrieverRequest createFromParcel(Parcel in) {
                    return new IncomingCallRetrieverRequest(in.readString());
                }

                @Override
                public IncomingCallRetrieverRequest[] newArray(int size) {
                    return new IncomingCallRetrieverRequest[size];
                }
            };

    private final String subscriptionId;

    public IncomingCallRetrieverRequest(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(subscriptionId);
    }
}
