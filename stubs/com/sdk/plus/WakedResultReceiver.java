// Stand-in for the sdk.plus (push wake-up) SDK, which no registry serves. Only the members the app
// calls; nothing wakes another app. When another app wakes this one through the SDK's entry
// components (EnhActivity, EnhService, EnhProvider), the SDK reports it to the app's receiver, as
// it does the SDK's client id and another app woken by this one: a broadcast to the app's own
// package with ACTION, naming the event in EXTRA_EVENT.
package com.sdk.plus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class WakedResultReceiver extends BroadcastReceiver {

    /** The action the app's receiver is declared with. */
    public static final String ACTION = "com.sdk.plus.action.WAKED_RESULT";
    /** One of EVENT_CID, EVENT_WAKE_UP_SUCCESS, EVENT_WAKED. */
    public static final String EXTRA_EVENT = "event";
    /** The SDK's client id (EVENT_CID). */
    public static final String EXTRA_CID = "cid";
    /** EVENT_WAKE_UP_SUCCESS: how the other app was woken (an int); EVENT_WAKED: a WakedType name. */
    public static final String EXTRA_WAKED_TYPE = "waked_type";
    /** The package of the app this one woke (EVENT_WAKE_UP_SUCCESS). */
    public static final String EXTRA_AWAKENED_PKG = "awakened_pkg";
    /** The intent that woke this app (EVENT_WAKED), when there was one. */
    public static final String EXTRA_WAKED_INTENT = "waked_intent";

    public static final String EVENT_CID = "cid";
    public static final String EVENT_WAKE_UP_SUCCESS = "wake_up_success";
    public static final String EVENT_WAKED = "waked";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        String event = intent.getStringExtra(EXTRA_EVENT);
        if (EVENT_CID.equals(event)) {
            String cid = intent.getStringExtra(EXTRA_CID);
            if (!TextUtils.isEmpty(cid)) {
                onReceivedCid(cid);
            }
        } else if (EVENT_WAKE_UP_SUCCESS.equals(event)) {
            onWakeUpSuccess(intent.getIntExtra(EXTRA_WAKED_TYPE, 0), intent.getStringExtra(EXTRA_AWAKENED_PKG));
        } else if (EVENT_WAKED.equals(event)) {
            WakedType type;
            try {
                type = WakedType.valueOf(String.valueOf(intent.getStringExtra(EXTRA_WAKED_TYPE)));
            } catch (IllegalArgumentException e) {
                return;
            }
            Intent waking = intent.getParcelableExtra(EXTRA_WAKED_INTENT);
            onWaked(type, context, waking != null ? waking : intent);
        }
    }

    public void onReceivedCid(String cid) {
    }

    public void onWakeUpSuccess(int wakedType, String awakenedPkg) {
    }

    public void onWaked(WakedType wakedType, Context context, Intent intent) {
    }

    /** Tells the app's receiver that another app woke this one through an entry component. */
    static void reportWaked(Context context, WakedType type, Intent waking) {
        Intent report = new Intent(ACTION)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_EVENT, EVENT_WAKED)
                .putExtra(EXTRA_WAKED_TYPE, type.name());
        if (waking != null) {
            report.putExtra(EXTRA_WAKED_INTENT, waking);
        }
        context.sendBroadcast(report);
    }
}
