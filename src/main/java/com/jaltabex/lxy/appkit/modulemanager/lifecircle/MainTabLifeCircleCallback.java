/*
 * Reacts to lifecycle events of the main tab activity. On create it keeps the activity, registers
 * screen-off and time/timezone receivers, initializes push if needed, and runs account sync,
 * one-time contact request sync, first-home-time recording and voip init as a background task. On
 * start it schedules a one-minute repeating tick on the main looper and reports notification
 * permission status. Stop and destroy cancel the tick, and destroy also unregisters both receivers
 * and drops the activity. Shared state ties these together: the activity field is read by the
 * screen-off receiver, hasTimeTickScheduled links start, stop and the tick, and the last-report
 * fields deduplicate permission reports.
 */
package com.jaltabex.lxy.appkit.modulemanager.lifecircle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;

import com.jaltabex.lxy.contacts.manager.ContactRequestSyncManager;
import com.jaltabex.lxy.contacts.manager.MayKnownContactLoadManager;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.guide.IPermissionsGuide;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.lxy.push.PushManager;
import com.jaltabex.lxy.sp.SPUtil;
import com.jaltabex.lxy.story.StoryDataManager;
import com.jaltabex.main.maintab.MainTabsActivity;
import com.jaltabex.main.maintab.helper.ClipCommandParseManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import unnamed.AccountSyncManager;
import unnamed.ActivityStateHelper;
import unnamed.LocalMediaLoader;
import unnamed.AsyncTaskRunner;
import unnamed.DatabaseRecoveryHelper;
import unnamed.ExecutorProvider;
import unnamed.Logger2;
import unnamed.PageTracker;
import unnamed.IntentUtils;

public class MainTabLifeCircleCallback implements LifeCircleCallback {
    private static final String TIME_CHANGE_RECEIVER_TAG = "TimeChangeReceiver";
    /**
     * -1 never equals a computed status (1 or 2) or a Calendar day of year (1 to 366), so the
     * first report after construction is always sent.
     */
    int lastReportStatus = -1;
    int lastDayOfYear = -1;
    /**
     * Set on ON_CREATE and cleared on ON_DESTROY; the screen-off receiver only shows its guide
     * while this is non-null.
     */
    private Activity activity = null;

    // 定时器相关变量
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    private static final long TIME_TICK_INTERVAL_MS = 60000L; // 每分钟更新一次时间
    /**
     * True from startTimeTick until stopTimeTick; it blocks a second chain of ticks if ON_START
     * repeats, and the tick reposts itself only while it is set.
     */
    private boolean hasTimeTickScheduled = false;

    @Override
    public boolean filter(Activity activity) {
        // Only MainTabsActivity instances pass.
        return activity instanceof MainTabsActivity;
    }

    @Override
    public void onStatusChange(Activity activity, Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                this.activity = activity;
                Global.getAppManager().getAppStatus().updateContactRequest(true);
                LocalMediaLoader.getInstance().init();
                IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                // Registered on this activity instance, so the same instance must unregister it in
                // ON_DESTROY.
                activity.registerReceiver(mScreenOffReceiver, filter);
                // 检查数据库状态
                DatabaseRecoveryHelper.checkDatabaseOnLaunch(activity);
                // 清除动态缓存
                StoryDataManager.INSTANCE.clearCache();
                
                // 注册系统时间变更广播接收器
                IntentFilter timeFilter = new IntentFilter();
                timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
                timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                activity.registerReceiver(mTimeChangeReceiver, timeFilter);

                // Guard so push init runs only once across activity recreations.
                if (!PushManager.getInstance().isInited()) {
                    PushManager.getInstance().init();
                }
                // The task name is the class name plus the event name, e.g.
                // "...MainTabLifeCircleCallbackON_CREATE".
                AsyncTaskRunner.execute(MainTabLifeCircleCallback.class.getName() + event, () -> {
                    AccountSyncManager.prepare(false);
                    AccountSyncManager.sync(false, Global.getAppManager().getAccount().getAccountUid(),
                            null);
                    // Contact request sync runs at most once per uid: skipped on first login, and
                    // otherwise run only until the per-uid flag is saved. Example: first login
                    // false and flag false leads to a sync, then the flag becomes true and later
                    // launches skip it.
                    if (!SPUtil.INSTANCE.getBoolean(SPUtil.SCENE.SETTING,
                            IntentUtils.appendUid("is_first_login"),
                            false)
                            && !SPUtil.INSTANCE.getBoolean(SPUtil.SCENE.CONTACT,
                            IntentUtils.appendUid("key_contact_request_sync"),
                            false)) {
                        ContactRequestSyncManager.INSTANCE.sync();
                        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.CONTACT,
                                IntentUtils.appendUid("key_contact_request_sync"),
                                true);
                    }
                    saveFirstShowTime();
                    Global.getAppManager().getVoip().init();
                });
                break;
            case ON_START:
                // 启动定时器，每分钟触发一次
                startTimeTick();
                // 上报通知权限状态（每天一次）
                reportNotificationPermission();
                break;

            case ON_RESUME:
                Global.getAppManager().getAppStatus().updateContactRequest(false);
                PageTracker.track(activity);
                if (ActivityStateHelper.isPending()) {
                    // Pending work is handed the resumed activity only when ActivityStateHelper
                    // reports something pending.
                    ActivityStateHelper.process(activity);
                }
                AsyncTaskRunner.execute(MainTabLifeCircleCallback.class.getName() + event, () -> {
                    MayKnownContactLoadManager.INSTANCE.checkAndUpdateEnhancedContact(false);
                    ClipCommandParseManager.INSTANCE.checkClip();
                });
                break;
            case ON_STOP:
                // 停止定时器
                stopTimeTick();
                break;
            case ON_DESTROY:
                // 停止定时器
                stopTimeTick();
                // Both receivers were registered on this activity in ON_CREATE; unregistering a
                // receiver that was never registered throws IllegalArgumentException.
                activity.unregisterReceiver(mScreenOffReceiver);
                activity.unregisterReceiver(mTimeChangeReceiver);
                // Cleared so a late screen-off broadcast skips the guide instead of using a
                // destroyed activity.
                this.activity = null;
                break;
        }
    }

    /**
     * 上报通知权限状态（每天一次，状态变化也上报）
     */
    private void reportNotificationPermission() {
        try {
            boolean isNotOpen = PushManager.getInstance().isNotificationEnabled();
            // Enabled notifications map to 1 and disabled to 2.
            int currentStatus = isNotOpen ? 1 : 2;

            Calendar calendar = Calendar.getInstance();
            int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

            // 检查是否需要上报：状态变化 或 新的一天
            if (currentStatus != lastReportStatus || currentDayOfYear != lastDayOfYear) {
                Map<String, Object> extraMap = new HashMap<>();
                extraMap.put("status", currentStatus);

                Global.getAppManager().getMonitor().getEvent().onEvent(
                        EventId.KX_APP_NOTIFICATION,
                        EventReportType.STATUS,
                        extraMap
                );

                // 更新记录
                lastReportStatus = currentStatus;
                lastDayOfYear = currentDayOfYear;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Stores the current time under the per-uid key only if no time is stored yet (0) and the
     * first-login flag is set; a stored nonzero time is never overwritten.
     */
    private void saveFirstShowTime() {
        if (SPUtil.INSTANCE.getLong(SPUtil.SCENE.SETTING, IntentUtils.appendUid("is_first_show_home"), 0L) == 0) {
            if (SPUtil.INSTANCE.getBoolean(SPUtil.SCENE.SETTING, IntentUtils.appendUid("is_first_login"), false)) {
                SPUtil.INSTANCE.saveValue(SPUtil.SCENE.SETTING, IntentUtils.appendUid("is_first_show_home"), System.currentTimeMillis());
            }
        }
    }

    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // goAsync keeps the broadcast open until finish, because the work is posted to the
            // main handler.
            final BroadcastReceiver.PendingResult pendingResult = goAsync();
            handler.post(() -> {
                try {
                    // The flag defaults to true and is saved as false before the guide is shown,
                    // so the guide appears on at most one screen-off even if showing it throws.
                    if (SPUtil.INSTANCE.getBoolean(SPUtil.SCENE.APP_COMMON, "firstTimeToBackground", true) && activity != null) {
                        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.APP_COMMON, "firstTimeToBackground", false);
                        // Uses the stored activity rather than the receiver's context.
                        IPermissionsGuide guide = Global.getAppManager().getPermission().createGuide(MainTabLifeCircleCallback.this.activity);
                        guide.showBootAndBackgroundPermissionGuide();
                        guide.addSecretaryMessageToDB();
                    }
                } finally {
                    pendingResult.finish();  // 必须在 finally 中调用，确保执行完毕
                }
            });
        }
    };

    // ==================== 系统时间变更监听 ====================
    private final BroadcastReceiver mTimeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored without calling goAsync.
            if (intent == null) {
                return;
            }
            final BroadcastReceiver.PendingResult pendingResult = goAsync();
            // The action is read here so the executor task only needs the string.
            final String action = intent.getAction();
            ExecutorProvider.getInstance().getExecutor().execute(() -> {
                try {
                    // Time changes notify with 2, timezone changes with 3, and the minute tick
                    // with 1.
                    if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                        // 系统时间被修改
                        Global.getAppManager().getAppStatus().notifySystemTimeChanged(2);
                        Logger2.log(TIME_CHANGE_RECEIVER_TAG, "修改系统时间");
                    } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                        // 系统时区被修改
                        Global.getAppManager().getAppStatus().notifySystemTimeChanged(3);
                        Logger2.log(TIME_CHANGE_RECEIVER_TAG, "修改系统时区");
                    }
                } finally {
                    pendingResult.finish();
                }
            });
        }
    };

    // ==================== 定时器相关方法 ====================

    /**
     * 启动定时器，每分钟触发一次
     */
    private void startTimeTick() {
        // Returns early so repeated starts do not stack several tick chains.
        if (hasTimeTickScheduled) {
            return;
        }
        hasTimeTickScheduled = true;
        // The first tick fires one interval after start, not immediately.
        handler.postDelayed(mTimeTickRunnable, TIME_TICK_INTERVAL_MS);
    }

    /**
     * 停止定时器
     */
    private void stopTimeTick() {
        // Both steps are needed: removeCallbacks drops the pending tick, and clearing the flag
        // lets a later startTimeTick schedule again.
        hasTimeTickScheduled = false;
        handler.removeCallbacks(mTimeTickRunnable);
    }

    /**
     * 定时器回调，每分钟触发
     */
    private final Runnable mTimeTickRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // 通知应用状态模块时间已更新
                Global.getAppManager().getAppStatus().notifySystemTimeChanged(1);
                Logger2.log(TIME_CHANGE_RECEIVER_TAG, "每分钟变化");
            } catch (Throwable ex) {
                // Throwable is caught so a failing notify does not crash the main thread; the
                // finally block still reposts.
                Logger2.info(TIME_CHANGE_RECEIVER_TAG, "handle time tick failed: " + ex);
            } finally {
                // 递归定时
                if (hasTimeTickScheduled) {
                    handler.postDelayed(this, TIME_TICK_INTERVAL_MS);
                }
            }
        }
    };
}
