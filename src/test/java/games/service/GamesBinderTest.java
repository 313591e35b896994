/*
 * Exercises binder plumbing under Robolectric. A GamesServiceProxy subclass writes an interface
 * parcel and transacts into a GamesServiceStub subclass in the same process. The stub reads the
 * argument and writes either no exception or an exception into the reply, and transactAndCheck
 * raises that exception again on the caller's side. The file also round-trips BundleBinderHolder
 * through parcels, reading the second copy field by field with SafeParcelReader. Finally it checks
 * which ShadowLog tags the GamesLog calls land under.
 */
package games.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import app.parcel.SafeParcelReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GamesBinderTest {

  static final class NameService extends GamesServiceStub {
    String received;

    NameService() {
      super("com.google.android.gms.games.internal.IGamesService");
    }

    @Override
    protected boolean dispatchTransaction(int opcode, Parcel data, Parcel reply, int flags) {
      String name = data.readString();
      if (name.isEmpty()) {
        // Parcel.writeException records the exception's type and message in the reply. The proxy
        // side rebuilds it, so the test sees an IllegalArgumentException carrying "empty name".
        reply.writeException(new IllegalArgumentException("empty name"));
      } else {
        received = name;
        reply.writeNoException();
      }
      // Returning true marks the transaction as handled even when an exception was written into
      // the reply.
      return true;
    }
  }

  static final class NameProxy extends GamesServiceProxy {
    NameProxy(IBinder remote) {
      super(remote, "any");
    }

    void send(String name) {
      Parcel data = obtainInterfaceParcel();
      data.writeString(name);
      transactAndCheck(1, data);
    }
  }

  @Test
  public void proxyCallReachesTheStubAndRemoteExceptionComesBack() {
    NameService service = new NameService();
    // The stub object itself serves as the remote IBinder, so each transaction runs in this
    // process without a service connection.
    NameProxy proxy = new NameProxy(service);
    proxy.send("ann");
    assertEquals("ann", service.received);
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> proxy.send(""));
    assertEquals("empty name", e.getMessage());
  }

  @Test
  public void bundleAndBinderSurviveAParcel() {
    Bundle extras = new Bundle();
    extras.putString("key", "value");
    Binder binder = new Binder();
    Parcel parcel = Parcel.obtain();
    // The holder is written once, read back through CREATOR, and the copy is written again. This
    // tests both the creator and writeToParcel. Each setDataPosition(0) rewinds the parcel,
    // because writing leaves the position at the end.
    new BundleBinderHolder(new BinderInfo(extras, binder)).writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    BundleBinderHolder read = BundleBinderHolder.CREATOR.createFromParcel(parcel);
    parcel.recycle();
    parcel = Parcel.obtain();
    read.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    // After the object header, the fields are read in the order they were written: the bundle
    // first, then the binder.
    SafeParcelReader.readObjectHeader(parcel);
    Bundle readExtras = SafeParcelReader.readBundle(parcel, SafeParcelReader.readFieldHeader(parcel));
    IBinder readBinder = SafeParcelReader.readBinder(parcel, SafeParcelReader.readFieldHeader(parcel));
    parcel.recycle();
    assertEquals("value", readExtras.getString("key"));
    // Within one process a parcel carries the Binder object itself, so the very same instance
    // comes back.
    assertSame(binder, readBinder);
  }

  @Test
  public void gamesLogWritesUnderThePrefixedTag() {
    ShadowLog.clear();
    // The asserts show the warning stored under "PlayGamesServices[" + tag + "]". The failure call
    // lands under the SnapshotContentsEntity tag with a fixed message, whatever tag and text are
    // passed.
    GamesLog.logWarning("Snapshots", "slow");
    GamesLog.logSnapshotWriteFailure("Any", "ignored", new RuntimeException());
    ShadowLog.LogItem warning = ShadowLog.getLogsForTag("PlayGamesServices[Snapshots]").get(0);
    assertEquals(Log.WARN, warning.type);
    assertEquals("slow", warning.msg);
    assertEquals("Failed to write snapshot data",
        ShadowLog.getLogsForTag("PlayGamesServices[SnapshotContentsEntity]").get(0).msg);
  }
}
