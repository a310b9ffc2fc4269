/*
 * Defines a one-method Binder interface whose send call passes a Bundle across a binder and
 * returns an int. Stub.asInterface turns an IBinder into a RemoteService, using a same-process
 * implementation when one is registered and otherwise wrapping the binder in Proxy. Proxy marshals
 * the call through Parcel objects, using ParcelWriter for the possibly null Bundle.
 */
package app.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface RemoteService extends IInterface {

	int send(Bundle bundle) throws RemoteException;

	class ParcelWriter {
		public static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
			writeNullableParcelable(parcel, parcelable, flags);
		}

		// Writes a presence flag (1 or 0) and then the parcelable itself when it is not null.
		public static <T extends Parcelable> void writeNullableParcelable(Parcel parcel, T t, int flags) {
			if (t != null) {
				parcel.writeInt(1);
				t.writeToParcel(parcel, flags);
			} else {
				parcel.writeInt(0);
			}
		}
	}

	abstract class Stub extends Binder implements RemoteService {
		/**
		 * A null binder gives null. A local interface registered under the descriptor string is
		 * returned directly, which skips parceling.
		 */
		public static RemoteService asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}

			IInterface iInterface = iBinder.queryLocalInterface("d4.a");
			if (iInterface != null && iInterface instanceof RemoteService) {
				return (RemoteService) iInterface;
			} else {
				return new Proxy(iBinder);
			}
		}

		public static class Proxy implements RemoteService {
			public IBinder binder;

			public Proxy(IBinder iBinder) {
				binder = iBinder;
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}

			@Override
			public int send(Bundle bundle) throws RemoteException {

				// Both parcels come from the pool and are returned in the finally block, even when
				// transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken("d4.a");
					ParcelWriter.writeParcelable(data, bundle, 0);
					// Transaction code 1 sends the bundle and returns an int result.
					this.binder.transact(1, data, reply, 0);
					// Rethrows any exception the remote side wrote into the reply before the int
					// result is read.
					reply.readException();

					return reply.readInt();

				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
