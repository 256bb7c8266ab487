// Stand-in for the sdk.plus (push wake-up) SDK, which no registry serves. Only the members the app
// calls; nothing wakes another app.
package com.sdk.plus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * An entry that another app starts or binds to wake this one: each start or bind reports the
 * wake-up to the app's WakedResultReceiver. It offers nothing to bind to and does not stay.
 */
public class EnhService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WakedResultReceiver.reportWaked(this, WakedType.SERVICE, intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        WakedResultReceiver.reportWaked(this, WakedType.SERVICE, intent);
        return null;
    }
}
