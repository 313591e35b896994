/*
 * Carries a certificate's encoded bytes across a Parcel as a safe-parcelable object. writeToParcel
 * puts the bytes under field id 1 inside an object header, and CREATOR reads them back by that
 * same id.
 */
package app.cert;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.AbstractSafeParcelable;
import app.parcel.SafeParcelReader;
import app.parcel.SafeParcelWriter;

/**
 * One certificate of a CertResponse, carried as its encoded bytes in field 1.
 */
public class Certificate extends AbstractSafeParcelable {
    /**
     * Field ids other than 1 are skipped, so a parcel with extra fields still reads; if field 1 is
     * absent, encoded stays null.
     */
    public static final Parcelable.Creator<Certificate> CREATOR = new Parcelable.Creator<Certificate>() {
        @Override
        public Certificate createFromParcel(Parcel parcel) {
            byte[] encoded = null;
            int end = SafeParcelReader.readObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readFieldHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    encoded = SafeParcelReader.createByteArray(parcel, header);
                } else {
                    SafeParcelReader.skipField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new Certificate(encoded);
        }

        @Override
        public Certificate[] newArray(int size) {
            return new Certificate[size];
        }
    };

    private final byte[] encoded;

    public Certificate(byte[] encoded) {
        this.encoded = encoded;
    }

    /**
     * Returns the held array itself, not a copy.
     */
    public byte[] getEncoded() {
        return this.encoded;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns the position that finishObjectHeader needs once the field is
        // written, so the two calls must stay paired around every field.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByteArray(parcel, 1, this.encoded, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
