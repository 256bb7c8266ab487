// Stand-in for the sdk.plus (push wake-up) SDK, which no registry serves. Only the members the app
// calls; nothing wakes or is woken.
package com.sdk.plus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceivedCid(String cid) {
    }

    public void onWakeUpSuccess(int wakedType, String awakenedPkg) {
    }

    public void onWaked(WakedType wakedType, Context context, Intent intent) {
    }
}
