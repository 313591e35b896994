/*
 * Rebuilds a FeatureFlags from a safe parcel. It reads fields until the position reaches the
 * object's end, assigns each one by id, and then builds the object from the five collected values.
 */
package app.cert;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.SafeParcelReader;

/**
 * Reads the ids 1 to 5 that FeatureFlags.writeToParcel writes; unknown ids are skipped and a
 * missing field keeps 0 or false.
 */
public final class FeatureFlagsCreator implements Parcelable.Creator<FeatureFlags> {
    @Override
    public FeatureFlags createFromParcel(Parcel parcel) {
        int version = 0;
        boolean enabled = false;
        boolean locked = false;
        int limit = 0;
        int threshold = 0;
        // end is the offset the object header gives. Each pass reads one field header, and the
        // matching read or skip moves the position past that field, so every branch must consume
        // its field or the loop would not advance.
        int end = SafeParcelReader.readObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readFieldHeader(parcel);
            // Example: a parcel with fields 1, 2 and 7 sets version and enabled and skips field 7.
            // locked stays false, and limit and threshold stay 0.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    locked = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    limit = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    threshold = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The argument order must match the ids: version, enabled, locked, limit, threshold.
        return new FeatureFlags(version, enabled, locked, limit, threshold);
    }

    @Override
    public FeatureFlags[] newArray(int size) {
        return new FeatureFlags[size];
    }
}
