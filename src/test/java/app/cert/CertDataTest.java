/*
 * Runs under Robolectric so real Parcel and Binder classes are available. The first test drives a
 * CertDataStub through raw binder transactions. The second checks that a client from ClientFactory
 * delivers a CertResponse to CertDataService, whose received list records it. The third checks
 * that ClientOptions puts the api name into its bundle only when one is set, and that equality and
 * hash follow it.
 */
package app.cert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import app.client.CertDataService;
import app.dynamic.ObjectWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tasks.PendingTask;

@RunWith(RobolectricTestRunner.class)
public class CertDataTest {
    /**
     * Every parcel sent to the stub starts with this interface token.
     */
    private static final String TOKEN = "com.google.android.gms.common.internal.ICertData";

    @Test
    public void stubAnswersWrapperAndCountAndRefusesOtherCodes() throws Exception {
        IBinder wrapped = new Binder();
        CertDataStub stub = new CertDataStub() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public ObjectWrapper getWrapper() {
                return () -> wrapped;
            }
        };
        // Code 2 is answered with getCount and code 1 with the wrapper's binder; the same binder
        // object must come back.
        assertEquals(3, call(stub, 2).readInt());
        assertSame(wrapped, call(stub, 1).readStrongBinder());

        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(TOKEN);
        // An unknown code is refused: transact returns false and nothing is read from the reply.
        assertFalse(stub.transact(9, data, Parcel.obtain(), 0));
    }

    /**
     * Writes the token, requires the stub to handle the code, then rewinds the reply to position 0
     * before reading. readException throws if the stub wrote an exception rather than a normal
     * reply.
     */
    private static Parcel call(IBinder binder, int code) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(TOKEN);
        assertTrue(binder.transact(code, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    @Test
    public void clientFromFactorySendsTheResponseToTheService() {
        CertResponse response = new CertResponse(5, null);
        response.addCert(new Certificate(new byte[] {9}));
        // The task is checked straight after fetch, so this path must complete it before
        // returning.
        PendingTask<Void> task = ClientFactory.createDefault(RuntimeEnvironment.getApplication()).fetch(response);
        assertTrue(task.isSuccessful());
        assertNull(task.getResult());
        // Reads the last entry, since received can hold entries from earlier calls.
        CertResponse received = CertDataService.received.get(CertDataService.received.size() - 1);
        assertEquals(5, received.getStatusCode());
        assertArrayEquals(new byte[] {9}, received.getCerts().get(0).getEncoded());
    }

    @Test
    public void optionsPutTheApiNameOnlyWhenSetAndCompareByIt() {
        // The default options carry no api name, so the bundle is empty, and they equal a builder
        // with nothing set.
        assertTrue(ClientOptions.DEFAULT.toBundle().isEmpty());
        assertEquals(ClientOptions.DEFAULT, ClientOptions.builder().build());
        assertEquals(ClientOptions.DEFAULT.hashCode(), ClientOptions.builder().build().hashCode());

        ClientOptions named = new ClientOptions("certs", null);
        Bundle bundle = named.toBundle();
        assertEquals("certs", bundle.getString("api"));
        assertEquals(named, new ClientOptions("certs", null));
        assertEquals(named.hashCode(), new ClientOptions("certs", null).hashCode());
        assertNotEquals(named, ClientOptions.DEFAULT);
    }
}
