/*
 * Reads an ID string from a device-ID service in the com.samsung.android.deviceidservice package.
 * createIntent names the service component explicitly. The adapter from createResolver turns the
 * bound IBinder into a DeviceIdService and calls getId on it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public final class DeviceIdServiceConnector extends PackageServiceProvider<DeviceIdService> {
    public DeviceIdServiceConnector() {
        super("com.samsung.android.deviceidservice");
    }

    @Override
    public ServiceCall.Adapter<DeviceIdService, String> createResolver() {
        return new ServiceCall.Adapter<DeviceIdService, String>() {
            @Override
            public DeviceIdService asInterface(IBinder binder) {
                int code = DeviceIdService.Stub.transactionCode;
                DeviceIdService service;
                if (binder == null) {
                    service = null;
                } else {
                    // A local interface means the service lives in this process and is used
                    // directly; otherwise calls go through a Stub.Proxy over the binder. A null
                    // binder yields null.
                    IInterface localInterface = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
                    service = localInterface != null && localInterface instanceof DeviceIdService
                            ? (DeviceIdService) localInterface
                            : new DeviceIdService.Stub.Proxy(binder);
                }
                return service;
            }

            @Override
            public String call(DeviceIdService service) throws RemoteException {
                return service.getId();
            }
        };
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        return intent;
    }
}
