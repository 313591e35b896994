package app.client;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import app.cert.CertDataClient;
import app.cert.CertResponse;
import app.cert.ClientOptions;
import tasks.PendingTask;
import tasks.ResultSource;

/**
 * Sends each CertResponse, with the client's options as a Bundle, to the cert-data service in one
 * binder call. The task succeeds once the service has taken it and fails with the error otherwise.
 */
public class CertDataClientImpl implements CertDataClient {
    private final Context context;
    private final ClientOptions options;

    public CertDataClientImpl(Context context, ClientOptions options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public PendingTask<Void> fetch(CertResponse certResponse) {
        ResultSource<Void> source = new ResultSource<Void>();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            IBinder service = CertDataService.bind(this.context);
            data.writeInterfaceToken(CertDataService.DESCRIPTOR);
            data.writeBundle(this.options.toBundle());
            certResponse.writeToParcel(data, 0);
            service.transact(CertDataService.SEND, data, reply, 0);
            reply.readException();
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return source.getTask();
    }
}
