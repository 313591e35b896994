/*
 * Rebuilds a VersionedName from a safe parcel, reading the name, the int version and the long
 * version by their ids and skipping any other field.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.SafeParcelReader;

/**
 * Reads the ids 1 to 3 that VersionedName.writeToParcel writes; a missing field 3 leaves the
 * version at -1, so the legacy int counts.
 */
public final class VersionedNameCreator implements Parcelable.Creator<VersionedName> {
	@Override
	public VersionedName createFromParcel(Parcel parcel) {
		String name = null;
		int legacyVersion = 0;
		// Starts at -1, so a parcel without field 3 gives version -1. When their fields are
		// absent, name stays null and legacyVersion stays 0.
		long version = -1;
		int end = SafeParcelReader.readObjectHeader(parcel);
		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.readFieldHeader(parcel);
			switch (SafeParcelReader.getFieldId(header)) {
				case 1:
					name = SafeParcelReader.readString(parcel, header);
					break;
				case 2:
					legacyVersion = SafeParcelReader.readInt(parcel, header);
					break;
				case 3:
					version = SafeParcelReader.readLong(parcel, header);
					break;
				default:
					SafeParcelReader.skipField(parcel, header);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		// The arguments go in field order 1, 2, 3.
		return new VersionedName(name, legacyVersion, version);
	}

	@Override
	public VersionedName[] newArray(int size) {
		return new VersionedName[size];
	}
}
