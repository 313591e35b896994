package app.client;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import app.cert.CertResponse;
import games.service.GamesServiceStub;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the remote cert-data service that CertDataClientImpl sends to (a platform service
 * that can't be had here). It runs in this process behind a binder, reads each CertResponse sent
 * with call SEND, keeps it in received and answers without error.
 */
public final class CertDataService extends GamesServiceStub {
    static final String DESCRIPTOR = "app.client.ICertDataService";
    static final int SEND = 1;

    private static final CertDataService instance = new CertDataService();

    /** What the service has taken, oldest first. */
    public static final List<CertResponse> received = new ArrayList<>();

    private CertDataService() {
        super(DESCRIPTOR);
    }

    /** The binder of the service; the stand-in needs no connection. */
    static IBinder bind(Context context) {
        return instance;
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != SEND) {
            return false;
        }
        data.readBundle(); // the client's options
        received.add(CertResponse.CREATOR.createFromParcel(data));
        reply.writeNoException();
        return true;
    }
}
