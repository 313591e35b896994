/*
 * Rebuilds a BundleBinderHolder from a safe-parcel object. It reads the header to find where the
 * object ends, then walks field headers: id 1 becomes the Bundle, id 2 the binder, and any other
 * id is skipped, so extra fields don't stop the read. A field that is absent stays null.
 */
package games.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.SafeParcelReader;

public final class BundleBinderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Bundle extras = null;
		IBinder binder = null;
		int objectEnd = SafeParcelReader.readObjectHeader(parcel);
		while (parcel.dataPosition() < objectEnd) {
			int objectStart = SafeParcelReader.readFieldHeader(parcel);
			switch (SafeParcelReader.getFieldId(objectStart)) {
				case 1:
					extras = SafeParcelReader.readBundle(parcel, objectStart);
					break;
				case 2:
					binder = SafeParcelReader.readBinder(parcel, objectStart);
					break;
				default:
					SafeParcelReader.skipField(parcel, objectStart);
					break;
			}
		}
		// Confirms the loop stopped at the end offset taken from the header before the holder is
		// built.
		SafeParcelReader.ensureAtEnd(parcel, objectEnd);
		return new BundleBinderHolder(extras, binder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BundleBinderHolder[size];
    }
}
