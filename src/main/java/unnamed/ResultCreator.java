/*
 * Reads a zzq back from a Parcel written in the safe-parcel layout, and creates zzq arrays for the
 * Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.zzq;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new zzq[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int q = SafeParcelReader.validateObjectHeader(parcel);
        boolean z = false;
        int i = 0;
        String str = null;
        // Reads fields up to the end offset from the object header. Ids 1, 2 and 3 fill the
        // boolean, string and int, which keep false, null and 0 if absent, and any other id is
        // skipped.
        while (parcel.dataPosition() < q) {
            int k = SafeParcelReader.readHeader(parcel);
            int h = SafeParcelReader.getFieldId(k);
            if (h == 1) {
                z = SafeParcelReader.readBoolean(parcel, k);
            } else if (h == 2) {
                str = SafeParcelReader.createString(parcel, k);
            } else if (h != 3) {
                SafeParcelReader.skipUnknownField(parcel, k);
            } else {
                i = SafeParcelReader.readInt(parcel, k);
            }
        }
        // Throws if reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, q);
        return new zzq(z, str, i);
    }
}
