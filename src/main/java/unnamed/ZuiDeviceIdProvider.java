/*
 * Device-identifier provider for one fixed package's service. It supplies an explicit intent
 * naming that service's component. It also supplies a converter that turns the bound binder into a
 * typed interface and reads the identifier string from it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public final class ZuiDeviceIdProvider extends PackageServiceProvider<DeviceIdInterface> {

    public ZuiDeviceIdProvider() {
        // The package name is handed to the base class.
        super(COMPONENT_PACKAGE);
    }

    @Override
    public ServiceCall.Converter<DeviceIdInterface, String> createResolver() {
        return new ServiceCall.Converter<DeviceIdInterface, String>() {
            @Override
            public DeviceIdInterface asInterface(IBinder stub) {
                int transactionCode = DeviceIdInterface.Stub.transactionCode;
                if (stub == null) {
                    return null;
                }
                IInterface iInterface = stub.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
                // Returns the in-process implementation when the binder has one; otherwise it
                // wraps the binder in a Proxy that sends calls over IPC.
                return (iInterface == null || !(iInterface instanceof DeviceIdInterface)) ? new DeviceIdInterface.Stub.Proxy(stub) : (DeviceIdInterface) iInterface;
            }

            @Override
            public String call(DeviceIdInterface service) throws RemoteException {
                // A null service yields null instead of a remote call; getId itself may throw
                // RemoteException.
                return service == null ? null : service.getId();
            }
        };
    }

    @Override
    public Intent createIntent(Context context) {
        final Intent intent = new Intent();
        // The intent is explicit, naming package and class and carrying no action, so only that
        // one component can match it.
        intent.setClassName(COMPONENT_PACKAGE, COMPONENT_SERVICE_NAME);
        return intent;
    }

    private static final String COMPONENT_PACKAGE = "com.zui.deviceidservice";
    private static final String COMPONENT_SERVICE_NAME = "com.zui.deviceidservice.DeviceidService";
}
