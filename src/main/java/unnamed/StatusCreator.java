/*
 * Rebuilds a Google Play services Status from a SafeParcel-encoded Parcel, and creates Status
 * arrays for Parcelable.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The value from q becomes end, which bounds the read loop below.
        int end = SafeParcelReader.q(parcel);
        int versionCode = 0;
        int statusCode = 0;
        String statusMessage = null;
        PendingIntent pendingIntent = null;
        ConnectionResult connectionResult = null;

        // Reads one field per pass until the parcel position reaches end. The header's field id
        // picks the slot: 1 to 4 fill the status code, message, PendingIntent and
        // ConnectionResult, 1000 fills the version code, and other ids go to p.
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.k(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    statusCode = SafeParcelReader.m(parcel, header);
                    break;
                case 2:
                    statusMessage = SafeParcelReader.d(parcel, header);
                    break;
                case 3:
                    pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 4:
                    connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.m(parcel, header);
                    break;
                default:
                    SafeParcelReader.p(parcel, header);
            }
        }

        SafeParcelReader.g(parcel, end);
        // Fields absent from the parcel keep their defaults: 0 for the codes and null for the
        // rest.
        return new Status(versionCode, statusCode, statusMessage, pendingIntent, connectionResult);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Status[size];
    }
}
