/*
 * Declares a Binder interface with one remote call that fetches an identifier string for a
 * requested type; the nested proxy performs that call over a remote IBinder by marshalling the
 * type into a Parcel.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdManager extends IInterface {
    String getIdentifier(String type) throws RemoteException;

    public abstract class IDeviceIdManagerStub extends Binder implements IDeviceIdManager {
        public static final int TRANSACTION_NONE;

        static {
            TRANSACTION_NONE = 0;
        }

        public static class Proxy2 implements IDeviceIdManager {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // unnamed.IDeviceIdManager
            public String getIdentifier(String type) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in the finally block on
                // every path, including when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");
                    data.writeString(type);
                    if (!this.remote.transact(2, data, reply, 0)) {
                        int unused = IDeviceIdManagerStub.TRANSACTION_NONE;
                    }
                    // Rethrows an exception written by the remote side before the result string is
                    // read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
