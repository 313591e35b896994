/*
 * Immutable, parcelable set of five values: a version number, enabled and locked booleans, and
 * limit and threshold integers. writeToParcel stores them as safe-parcel fields 1 to 5 in that
 * order. VersionHolder compares the version value to decide whether a new instance replaces the
 * one it holds.
 */
package app.cert;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.AbstractSafeParcelable;
import app.parcel.SafeParcelWriter;

public class FeatureFlags extends AbstractSafeParcelable {
    private final int version;
    private final boolean enabled;
    private final boolean locked;
    private final int limit;
    private final int threshold;

    public static final Parcelable.Creator<FeatureFlags> CREATOR = new FeatureFlagsCreator();

    public FeatureFlags(int version, boolean enabled, boolean locked, int limit, int threshold) {
        this.version = version;
        this.enabled = enabled;
        this.locked = locked;
        this.limit = limit;
        this.threshold = threshold;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getThreshold() {
        return this.threshold;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public int getVersion() {
        return this.version;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Ids 1 to 5 are what a reader matches on, as CertResponseCreator does for its own fields,
        // so renumbering one breaks reading of existing parcels.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.getVersion());
        SafeParcelWriter.writeBoolean(parcel, 2, this.isEnabled());
        SafeParcelWriter.writeBoolean(parcel, 3, this.isLocked());
        SafeParcelWriter.writeInt(parcel, 4, this.getLimit());
        SafeParcelWriter.writeInt(parcel, 5, this.getThreshold());
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
