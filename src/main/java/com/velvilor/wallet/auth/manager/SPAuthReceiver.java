/*
 * Reacts to a session-expired broadcast by showing a confirmation dialog in every wallet task that
 * SPWalletTaskManager knows about. For each task id it looks up the activity recorded for that
 * task, opens an SPBlankActivity over it and shows the alert there. Confirming logs out through
 * the auth service, if one is registered. It then either clears the task back to its recorded
 * entry class or, when no entry class is recorded, finishes the blank activity.
 */
package com.velvilor.wallet.auth.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvilor.core.appertizers.SPAssert;
import com.velvilor.core.appertizers.SPLog;
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthService;
import com.velvilor.wallet.bizbase.ui.SPActivityHelper;
import com.velvilor.wallet.bizbase.ui.SPBlankActivity;
import com.velvilor.wallet.bizbase.ui.SPDialogHelper;
import com.velvilor.wallet.framework.utils.SPStringUtils;
import com.velvilor.wallet.framework.widget.SPAlertDialog;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class SPAuthReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SPLog.d("LIFECYCLE", "======================登录态失效==========================");
        // Task ids come from the entry-class map in ascending order, with the most recently
        // resumed wallet task moved to the end, so that task's dialog is started last.
        int[] taskIds = SPWalletTaskManager.getInstance().getWalletTaskArrayRecentAsLast();
        for (int i = 0; i < taskIds.length; ++i) {
            int taskId = taskIds[i];
            // Null when the task has no recorded activity or that activity was garbage-collected;
            // such a task gets no dialog.
            Activity activity = SPWalletTaskManager.getInstance().getRelevantActivityByTaskId(taskId);
            SPLog.d("LIFECYCLE", String.format(Locale.CHINA, "start session expired dialog: taskId:%d, from activity:%s", taskId,
                    activity != null ? activity.getClass().getSimpleName() : ""));
            if (activity != null) {
                SPBlankActivity.show(activity, new SPBlankActivity.SPBlankActivityProvider() {
                    @Override
                    public void onActivityGot(final SPBlankActivity activity) {
                        // Weak reference so the pending dialog callback does not keep the blank
                        // activity alive; it is read again and checked for finishing before use.
                        final WeakReference<Activity> activityWeakRef = new WeakReference<>(activity);
                        new SPDialogHelper(activity).alert("提示", "您的登录态已失效，请重新登录", "确定", new SPAlertDialog.onPositiveListener() {
                            @Override
                            public void onPositive() {
                                SPIAuthService authService = SPModuleServiceManager.getInstance().getAuthService();
                                if (authService != null) {
                                    authService.logout();
                                }
                                Activity activity = activityWeakRef.get();
                                if (activity != null && !activity.isFinishing()) {
                                    // Looked up by the blank activity's own task, which is the
                                    // task the clear-top runs in.
                                    Class entryCls = SPWalletTaskManager.getInstance().getEntryClsByTask(activity.getTaskId());
                                    SPAssert.assertTrue(String.format(Locale.CHINA, "Entry cls is null(%d):%s",
                                            activity.getTaskId(),
                                            SPStringUtils.listToString(SPWalletTaskManager.getInstance()
                                                    .getActivityListByTaskId(activity.getTaskId()), "|")), entryCls != null);
                                    if (entryCls != null) {
                                        SPLog.d("AUTH", String.format(Locale.CHINA, "Will clearTop to '%s' because of session expire", entryCls.getSimpleName()));
                                        Bundle bundleWrapper = new Bundle();
                                        bundleWrapper.putString("KEY_REQUEST_FAIL_REASON", "10006");
                                        bundleWrapper.putString("HOME_CLEARTOP_REASON", "logout");
                                        // Clear-top to the entry class, passing the failure reason
                                        // and the logout reason as extras.
                                        SPActivityHelper.startActivityClearTop(activity, entryCls, bundleWrapper, 0);
                                    } else {
                                        // With no entry class to return to, only the blank
                                        // activity is closed.
                                        activity.finish();
                                    }
                                }
                            }
                        }, null, null, false);
                    }
                });
            }
        }
    }
}
