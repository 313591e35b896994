/*
 * Rebuilds a CertResponse from a safe parcel by reading field headers until the object's end
 * position. Field 1 gives the status code and field 2 the certificate list. Unknown ids are
 * skipped, so extra fields do not break reading.
 */
package app.cert;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.SafeParcelReader;
import java.util.ArrayList;

public final class CertResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Defaults used when a field is missing are status 0 and a null certificate list.
        ArrayList arrayList = null;
        int n = 0;
        int n2 = SafeParcelReader.readObjectHeader(parcel);
        while (parcel.dataPosition() < n2) {
            int n3 = SafeParcelReader.readFieldHeader(parcel);
            switch (SafeParcelReader.getFieldId(n3)) {
                default: {
                    SafeParcelReader.skipField(parcel, n3);
                    break;
                }
                case 1: {
                    n = SafeParcelReader.readInt(parcel, n3);
                    break;
                }
                case 2: {
                    arrayList = SafeParcelReader.readParcelableList(parcel, n3, Certificate.CREATOR);
                }
            }
        }
        // Checks that the loop stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, n2);
        return new CertResponse(n, arrayList);
    }

    @Override
    public final Object[] newArray(int n) {
        return new CertResponse[n];
    }
}
