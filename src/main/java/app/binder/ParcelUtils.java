package app.binder;

import android.os.IInterface;
import android.os.Parcel;

public class ParcelUtils {
    /**
     * Writes the object's binder, or a null binder for a null object.
     */
    public static void writeObject(Parcel parcel, IInterface object) {
        parcel.writeStrongBinder(object == null ? null : object.asBinder());
    }
}
