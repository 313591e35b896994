/*
 * Binder stub that answers two transaction codes under one interface descriptor: code 2 replies
 * with getCount's integer, code 1 with getWrapper's object, and any other code returns false to
 * mark it unhandled.
 */
package app.cert;

import games.service.GamesServiceStub;
import app.binder.ParcelUtils;
import android.os.Parcel;
import app.dynamic.ObjectWrapper;

public abstract class CertDataStub
        extends GamesServiceStub
        implements CertDataProvider {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int n) {
        switch (i) {
            default: {
                return false;
            }
            case 2: {
                int n2 = this.getCount();
                // writeNoException goes before the payload so the reply starts with a success
                // status ahead of the value.
                parcel2.writeNoException();
                parcel2.writeInt(n2);
                break;
            }
            // Last case, so the missing break only drops through to the shared return true.
            case 1: {
                ObjectWrapper objectWrapper = this.getWrapper();
                parcel2.writeNoException();
                ParcelUtils.writeObject(parcel2, objectWrapper);
            }
        }
        return true;
    }
}
