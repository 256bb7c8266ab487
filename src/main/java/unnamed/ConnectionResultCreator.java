/*
 * Rebuilds a ConnectionResult from a Parcel by reading tagged fields until the parcel position
 * reaches an end position, assigning fields 1 to 4 and leaving any absent ones at 0 or null.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionResultCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new ConnectionResult[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int statusCode = 0;
        PendingIntent pendingIntent = null;
        String message = null;
        int errorCode = 0;
        int version = SafeParcelReader.q(parcel);
        // The value held in version acts as the end position for this loop, not as a field value.
        while (parcel.dataPosition() < version) {
            int fieldId = SafeParcelReader.k(parcel);
            // Tag 1 fills statusCode and tag 2 fills errorCode; any other tag is handed to p and
            // assigns nothing.
            switch (SafeParcelReader.h(fieldId)) {
                case 1:
                    statusCode = SafeParcelReader.m(parcel, fieldId);
                    break;
                case 2:
                    errorCode = SafeParcelReader.m(parcel, fieldId);
                    break;
                case 3:
                    pendingIntent = SafeParcelReader.c(parcel, fieldId, PendingIntent.CREATOR);
                    break;
                case 4:
                    message = SafeParcelReader.d(parcel, fieldId);
                    break;
                default:
                    SafeParcelReader.p(parcel, fieldId);
                    break;
            }
        }

        SafeParcelReader.g(parcel, version);
        return new ConnectionResult(statusCode, errorCode, pendingIntent, message);
    }
}
