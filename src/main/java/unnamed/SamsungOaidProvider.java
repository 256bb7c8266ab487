/*
 * Binds to the device ID service, waits up to five seconds for its binder, asks it for the OAID
 * and unbinds. It returns null when binding fails or any step throws. OneShotServiceConnection
 * hands the binder from the connection callback to the waiting thread through a blocking queue.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SamsungOaidProvider implements ContextNameProvider {
    @Override
    public String resolveName(Context context) {
        // Must run off the main thread: connection callbacks are delivered there, so waiting on it
        // would always time out.
        OneShotServiceConnection connection = new OneShotServiceConnection();
        Intent intent = new Intent();
        ComponentName component = new ComponentName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        intent.setClassName(component.getPackageName(), component.getClassName());
        if(context.bindService(intent, connection, Context.BIND_AUTO_CREATE)){
            try{
                return DeviceIdService.Stub.asInterface(connection.awaitBinder()).getOaid();
            }catch(Exception ex){
                // ignored
            }finally{
                // Unbinds only after a successful bind, whatever the lookup did.
                context.unbindService(connection);
            }
        }
        return null;
    }

    public static final class OneShotServiceConnection implements ServiceConnection{
        public boolean connected;
        public final LinkedBlockingQueue<IBinder> binderQueue;
        public OneShotServiceConnection(){
            this.connected = false;
            this.binderQueue = new LinkedBlockingQueue<>();
        }

        public IBinder awaitBinder() throws InterruptedException {
            if(this.connected){
                // A second wait on the same connection throws; each resolveName call creates a new
                // one.
                throw new IllegalStateException();
            } else{
                this.connected = true;
                // poll returns null when no binder arrives within five seconds.
                return this.binderQueue.poll(5L, TimeUnit.SECONDS);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try{
                this.binderQueue.put(service);
            }catch(InterruptedException ign){
                // ignored
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
