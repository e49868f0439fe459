/*
 * Rebuilds a DataHolder from a Parcel by reading tagged fields until the parcel position reaches
 * the bound from i0. The fields are column names, cursor windows, a code, a Bundle and a version.
 * It then constructs the holder and calls n1 on it before returning it.
 */
package parcel;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataHolderCreator implements Parcelable.Creator {
    public DataHolderCreator() {}

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.i0(parcel);
        String[] columns = null;
        CursorWindow[] windows = null;
        Bundle bundle = null;
        int code = 0;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the low 16 bits of the header. Id 1000 carries the version, apart
            // from the small ids 1 to 4. Unknown ids go to h0.
            switch ((char) header) {
                case 1:
                    columns = SafeParcelReader.H(parcel, header);
                    break;
                case 2:
                    windows = SafeParcelReader.K(parcel, header, CursorWindow.CREATOR);
                    break;
                case 3:
                    code = SafeParcelReader.Z(parcel, header);
                    break;
                case 4:
                    bundle = SafeParcelReader.g(parcel, header);
                    break;
                case 1000:
                    version = SafeParcelReader.Z(parcel, header);
                    break;
                default:
                    SafeParcelReader.h0(parcel, header);
                    break;
            }
        }
        SafeParcelReader.N(parcel, end);
        // Any field absent from the parcel reaches the constructor as null, or as 0 for code and
        // version.
        DataHolder dataHolder = new DataHolder(version, columns, windows, code, bundle);
        // n1 runs on every holder built here before it is returned to the caller.
        dataHolder.n1();
        return dataHolder;
    }

    @Override
    public final Object[] newArray(int size) {
        return new DataHolder[size];
    }

    public DataHolderCreator(int i) {}
}
