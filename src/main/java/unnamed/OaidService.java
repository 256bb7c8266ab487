/*
 * Defines a binder interface for registering and unregistering a callback with a remote identifier
 * service, plus a client proxy that puts each call into a Parcel. Each proxy method writes the
 * interface token and the callback binder and sends one transaction to the remote object. It then
 * rethrows any exception the service wrote back and recycles both parcels.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService extends IInterface {

    public static abstract class Stub extends Binder implements OaidService {
        public static final int firstTransactionCode;

        static {
            firstTransactionCode = 0;
        }

        public static class Proxy2 implements OaidService {

            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerCallback(OaidCallback oaidCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    // A non-null callback must be an OaidCallback.Stub, or the cast throws
                    // ClassCastException; null is written as a null binder.
                    data.writeStrongBinder(oaidCallback != null ? (OaidCallback.Stub) oaidCallback : null);
                    // Register sends transaction code 2 and unregister sends code 3; the service
                    // dispatches on these codes, so they must match its side.
                    if (!this.remote.transact(2, data, reply, 0)) {
                        int code = Stub.firstTransactionCode;
                    }
                    // Rethrows an exception that the remote side recorded in the reply.
                    reply.readException();
                } finally {
                    // Runs even when transact or readException throws, so both parcels go back to
                    // the pool.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(OaidCallback oaidCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    data.writeStrongBinder(oaidCallback != null ? (OaidCallback.Stub) oaidCallback : null);
                    if (!this.remote.transact(3, data, reply, 0)) {
                        int code = Stub.firstTransactionCode;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void registerCallback(OaidCallback oaidCallback) throws RemoteException;

    void unregisterCallback(OaidCallback oaidCallback) throws RemoteException;
}
