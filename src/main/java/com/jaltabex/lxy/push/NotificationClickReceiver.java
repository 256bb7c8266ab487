/*
 * Handles broadcasts from notification actions that ignore a contact request or a recommendation.
 * onReceive calls goAsync and hands the intent to a shared executor. There handleReceiveAsync runs
 * handleIntent and finishes the pending result, so the broadcast stays alive until the work ends.
 * If submitting the task throws, the result is finished at once instead.
 */
package com.jaltabex.lxy.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.monitor.OPEN_TYPE;

import java.util.HashMap;

import unnamed.ExecutorProvider;
import unnamed.ContactAlertNotifier;
import unnamed.Logger2;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }
        // goAsync must be called inside onReceive, and the result must be finished once, or the
        // broadcast is held until the system times it out.
        final PendingResult pendingResult = goAsync();
        try {
            ExecutorProvider.getInstance().getExecutor().execute(new Runnable() {
                public void run() {
                    NotificationClickReceiver.this.handleReceiveAsync(context, intent, pendingResult);
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            pendingResult.finish();
        }
    }

    public final void handleReceiveAsync(Context context, Intent intent, PendingResult pendingResult) {
        try {
            handleIntent(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so the result is released even when handling throws.
            pendingResult.finish();
        }
    }

    public final void reportMessageClick(final String mid, final String type, final String fromUid, final int sourceType) {
        // An anonymous HashMap subclass filled in its initializer; fromUid is only added when
        // non-empty.
        Logger2.logEvent("msg_cli", new HashMap<String, Object>() {
            {
                put("from", "friend");
                put("mid", mid);
                put("type", type);
                put("sourceType", sourceType);
                if (!TextUtils.isEmpty(fromUid)) {
                    put("fromUid", fromUid);
                }
            }
        });
        // Also records an app open of notification type.
        Global.getAppManager().getMonitor().getDailyActive().submitAppOpen(OPEN_TYPE.TYPE_NOTIFICATION, null);
    }

    public final void handleIntent(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                String mid = intent.getStringExtra("extra_mid");
                // sourceType falls back to 0 when the extra is absent.
                int sourceType = intent.getIntExtra("extra_sourcetype", 0);
                String fromUid = intent.getStringExtra("from_uid");
                // Any other action is ignored. The add-contact ignore path reports a click of type
                // hl, marks the request read and cancels notification 0; the recommend path only
                // marks the request read and cancels the contact alert.
                if (action.equals("extra_action_add_contact_ignore")) {
                    reportMessageClick(mid, "hl", fromUid, sourceType);
                    if (!TextUtils.isEmpty(fromUid)) {
                        Global.getAppManager().getContactRequestStatus().markRequestRead(fromUid);
                    }
                    PushManager.getInstance().cancelNotification(0);
                } else if (action.equals("extra_action_recommend_ignore")) {
                    if (!TextUtils.isEmpty(fromUid)) {
                        Global.getAppManager().getContactRequestStatus().markRequestRead(fromUid);
                    }
                    ContactAlertNotifier.getInstance().cancelAlert();
                }
            }
        }
    }
}
