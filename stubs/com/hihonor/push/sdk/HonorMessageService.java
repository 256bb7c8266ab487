// Stand-in for the Honor push SDK (com.hihonor.push.sdk), which no registry serves: the service
// the SDK delivers tokens and messages to. Without the SDK nothing is delivered; a start with
// ACTION carries a new token (EXTRA_TOKEN) or a data message (EXTRA_MSG_DATA, EXTRA_MSG_ID), which
// goes to onNewToken or onMessageReceived.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class HonorMessageService extends Service {

    /** The action the app's service is declared with. */
    public static final String ACTION = "com.hihonor.push.action.MESSAGING_EVENT";
    public static final String EXTRA_TOKEN = "push_token";
    public static final String EXTRA_MSG_DATA = "msg_data";
    public static final String EXTRA_MSG_ID = "msg_id";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            if (intent.hasExtra(EXTRA_TOKEN)) {
                onNewToken(intent.getStringExtra(EXTRA_TOKEN));
            } else if (intent.hasExtra(EXTRA_MSG_DATA)) {
                onMessageReceived(new HonorPushDataMsg(intent.getStringExtra(EXTRA_MSG_DATA),
                        intent.getLongExtra(EXTRA_MSG_ID, 0L)));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String pushToken) {
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }
}
