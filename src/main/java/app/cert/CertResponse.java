/*
 * Parcelable result that holds a status code and a list of certificates. writeToParcel stores them
 * as safe-parcel fields 1 and 2, and CertResponseCreator reads them back by the same ids.
 */
package app.cert;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.AbstractSafeParcelable;
import app.parcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

public class CertResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CertResponse> CREATOR = new CertResponseCreator();

    private final int statusCode;

    private List<Certificate> certs;

    public CertResponse(int i, List<Certificate> list) {
        this.statusCode = i;
        this.certs = list;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final List<Certificate> getCerts() {
        return this.certs;
    }

    /**
     * Creates the list lazily, because it can be null when constructed that way or when field 2
     * was absent from the parcel.
     */
    public final void addCert(Certificate certificate) {
        if (this.certs == null) {
            this.certs = new ArrayList<>();
        }
        this.certs.add(certificate);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here must be passed to finishObjectHeader, which closes this
        // object's region of the parcel.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.getStatusCode());
        SafeParcelWriter.writeParcelableList(parcel, 2, this.getCerts(), false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
