/*
 * Rebuilds a BitmapTeleporter from a Parcel by reading tagged fields until the parcel position
 * reaches the bound that SafeParcelReader.i0 returns, then builds the object from what was found.
 * It also supplies typed arrays for Parcelable.Creator.
 */
package parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BitmapTeleporterCreator implements Parcelable.Creator {
    public BitmapTeleporterCreator() {}

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.i0(in);
        int width = 0;
        ParcelFileDescriptor parcelFileDescriptor = null;
        int height = 0;
        // Casting the header to char keeps only its low 16 bits, and those bits are the field id.
        // Id 1 fills width, 2 the file descriptor and 3 height. Any other id is handed to h0.
        // Fields that never appear keep their defaults of 0 or null.
        while (in.dataPosition() < end) {
            int readInt = in.readInt();
            char c = (char) readInt;
            if (c == 1) {
                width = SafeParcelReader.Z(in, readInt);
            } else if (c == 2) {
                parcelFileDescriptor = SafeParcelReader.C(in, readInt,
                        ParcelFileDescriptor.CREATOR);
            } else if (c != 3) {
                SafeParcelReader.h0(in, readInt);
            } else {
                height = SafeParcelReader.Z(in, readInt);
            }
        }
        SafeParcelReader.N(in, end);
        return new BitmapTeleporter(width, parcelFileDescriptor, height);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BitmapTeleporter[size];
    }

    public BitmapTeleporterCreator(int i) {}
}
