/*
 * Server-side binder base: registers itself as the local interface under the given descriptor.
 * Incoming calls go through onTransact, which hands them to dispatchTransaction for subclasses to
 * override.
 */
package games.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class GamesServiceStub extends Binder implements IInterface {

  @Override
  public final IBinder asBinder() {
    return this;
  }

  protected GamesServiceStub(String descriptor) {
    this.attachInterface(this, descriptor);
  }

  @Override
  public final boolean onTransact(int opcode, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // Ordinary call codes must carry this interface's token; codes above LAST_CALL_TRANSACTION are
    // system transactions offered to Binder first.
    if (opcode <= Binder.LAST_CALL_TRANSACTION) {
      data.enforceInterface(getInterfaceDescriptor());
    } else if (super.onTransact(opcode, data, reply, flags)) {
      return true;
    }

    // Reached for checked ordinary calls and for system codes that Binder did not handle.
    return dispatchTransaction(opcode, data, reply, flags);
  }

  protected boolean dispatchTransaction(int opcode, Parcel data, Parcel reply, int flags) {
    throw null;
  }
}
