/*
 * Pairs a Bundle with a binder for transport in a Parcel. It writes them as safe-parcel fields 1
 * and 2, the ids BundleBinderCreator reads back, and CREATOR links the two classes.
 */
package games.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.SafeParcelWriter;
import app.parcel.AbstractSafeParcelable;

final public class BundleBinderHolder extends AbstractSafeParcelable {
	
	public static final Parcelable.Creator<BundleBinderHolder> CREATOR = new BundleBinderCreator();
	private final Bundle extras;
	private final IBinder binder;
	
	BundleBinderHolder(Bundle extras, IBinder binder) {
		this.extras = extras;
		this.binder = binder;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The header is opened before the fields and finished after them, so the object's extent
		// covers both fields.
		int objectStart = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeBundle(dest, 1, extras, false);
		SafeParcelWriter.writeStrongBinder(dest, 2, binder, false);
		SafeParcelWriter.finishObjectHeader(dest, objectStart);
	}

  /**
   * Takes the Bundle from getBundle and the binder field of the given BinderInfo.
   */
  public BundleBinderHolder(BinderInfo result)
  {
	this.extras = result.getBundle();
	this.binder = result.binder;
  }
}
