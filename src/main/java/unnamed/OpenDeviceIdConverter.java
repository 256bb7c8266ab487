/*
 * Adapts a bound device-identifier service: it turns the service binder into a typed interface,
 * then reads the identifier together with its limit flag as a pair.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Pair;

public final class OpenDeviceIdConverter implements ServiceCall.Converter {
        @Override
        public Object asInterface(IBinder binder) {
            int transactionCode = IdentifierService.Stub.transactionCode;
            if (binder == null)
                return null;
            IInterface iInterface = binder
                    .queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            // A local object is returned when the service lives in this process; otherwise a Proxy
            // wraps the binder and sends calls over IPC.
            if ((iInterface != null)
                    && ((iInterface instanceof IdentifierService))) {
                return (IdentifierService) iInterface;
            }
            return new IdentifierService.Stub.Proxy(binder);
        }

        @Override
        public Object call(Object iInterface) throws RemoteException {
            IdentifierService opendeviceid =(IdentifierService) iInterface;
            // Two remote calls are made, and either may throw RemoteException; a null interface
            // yields null.
            return opendeviceid == null ? null : new Pair<>(opendeviceid.getId(), opendeviceid.isLimited());
        }
    }
