// Stand-in for the Honor push SDK (com.hihonor.push.sdk), which no registry serves: the service
// the SDK delivers tokens and messages to. Without the SDK nothing is delivered.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class HonorMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String pushToken) {
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }
}
