/*
 * Builds CertDataClient instances backed by CertDataClientImpl; createDefault passes the shared
 * DEFAULT options.
 */
package app.cert;

import app.client.CertDataClientImpl;
import android.content.Context;

public class ClientFactory {
    public static CertDataClient createDefault(Context context) {
        return create(context, ClientOptions.DEFAULT);
    }

    public static CertDataClient create(Context context, ClientOptions clientOptions) {
        return new CertDataClientImpl(context, clientOptions);
    }
}
