/*
 * Immutable parcelable pair of a name and a version, where a version of -1 means the value lives
 * in the older int field. Equality, hashing, text and parcel output all go through getVersion, so
 * objects built either way with the same effective version behave the same.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import app.cert.Equality;
import app.parcel.AbstractSafeParcelable;
import app.parcel.SafeParcelWriter;

public class VersionedName extends AbstractSafeParcelable {
	public static final Parcelable.Creator<VersionedName> CREATOR = new VersionedNameCreator();
	private final String name;
	@Deprecated
	private final int legacyVersion;
	private final long version;

	public VersionedName(String name, int legacyVersion, long version) {
		this.name = name;
		this.legacyVersion = legacyVersion;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public long getVersion() {
		// For example, ("a", 5, -1) and ("a", 5L) both report 5: the first falls back to
		// legacyVersion, the second has version 5.
		return this.version == -1 ? this.legacyVersion : this.version;
	}

	@Override
	public final boolean equals(Object o) {
		if (o instanceof VersionedName) {
			VersionedName otherObj = (VersionedName) o;
			// Names compare null-safely, so two null names match.
			return (getName() != null ? getName().equals(otherObj.getName()) : otherObj.getName() == null) && getVersion() == otherObj.getVersion();
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		return Equality.hash(getName(), getVersion());
	}

	@Override
	public final String toString() {
		Equality.ToStringHelper toStringHelper = Equality.toStringHelper(this);
		toStringHelper.add("name", getName());
		toStringHelper.add("version", getVersion());
		return toStringHelper.toString();
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		int i = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeString(dest, 1, getName(), false);
		SafeParcelWriter.writeInt(dest, 2, this.legacyVersion);
		// Field 3 holds the effective version, so a legacy-only object writes its legacy value
		// here as well as in field 2.
		SafeParcelWriter.writeLong(dest, 3, getVersion());
		SafeParcelWriter.finishObjectHeader(dest, i);
	}

	public VersionedName(String name, long version) {
		this.name = name;
		this.version = version;
		// With legacyVersion at -1, getVersion returns version even when version is itself -1.
		this.legacyVersion = -1;
	}
}
