/*
 * Client-side binder proxy. obtainInterfaceParcel starts a request stamped with the interface
 * token, a subclass writes the arguments, and transactAndCheck sends it. transactAndCheck then
 * rethrows any exception the remote side wrote into the reply and recycles both parcels. A data
 * parcel therefore must come from obtainInterfaceParcel and must not be touched after it is sent.
 */
package games.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class GamesServiceProxy implements IInterface {
	private final IBinder remote;
	private final String descriptor;
	
	// The descriptor argument is ignored; the games service token is always used
	protected GamesServiceProxy(IBinder remote, String descriptor)
	{
		this.remote = remote;
		this.descriptor = "com.google.android.gms.games.internal.IGamesService";
	}

	protected final void transactAndCheck(int opcode, Parcel data) {
		try {
			Parcel reply = Parcel.obtain();
			try {
				// Flags of 0 make a blocking call that waits for the reply.
				remote.transact(opcode, data, reply, 0);
				reply.readException();
			}finally {
				// The caller's data parcel is recycled here as well, even when the call fails.
				data.recycle();
				reply.recycle();
			}
		}catch (RemoteException e) {
			// Lets the RemoteException out without callers declaring it.
			throw rethrowUnchecked(e);
		}
	}
	
	@Override
	public final IBinder asBinder()
	{
		return remote;
	}
	
	protected final Parcel obtainInterfaceParcel() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(descriptor);
		return data;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
