package app.parcel;

import android.os.Parcelable;

/**
 * Base of the safe parcelables: subclasses write their fields with SafeParcelWriter in
 * writeToParcel and read them back with SafeParcelReader in their creator.
 */
public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
