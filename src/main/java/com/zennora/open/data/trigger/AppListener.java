/*
 * Turns app callbacks into trigger policies on a shared TriggerSource. Activity destruction,
 * switching to background and switching to foreground each fire their matching policy, and the
 * first page start fires the first-activity event. Every forwarding call is wrapped so that a
 * failure is logged through WKLog.wtf and never reaches the caller.
 */
package com.zennora.open.data.trigger;

import com.zennora.open.data.log.WKLog;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ne;

class AppListener implements ne {
    /**
     * Set by the first onPageStart and never cleared, so later page starts skip
     * onFirstActivityOpenAfterBoot.
     */
    private AtomicBoolean firstActivityOpen = new AtomicBoolean(false);
    private TriggerSource triggerSource;

    public AppListener(TriggerSource source) {
        triggerSource = source;
    }
    @Override
    public void onActivityDestroyed(String activityName, int countActivity) {
        try {
            triggerSource.triggerPolicy(TriggerSource.POLICY_ACTIVITY_DESTROY);
        } catch (Throwable e) {
            WKLog.wtf(e);
        }
    }

    @Override
    public void onPageStart(String viewID, int UUID, long timestamp) {
        try {
            if (!firstActivityOpen.get()) {
                firstActivityOpen.set(true);
                triggerSource.onFirstActivityOpenAfterBoot();
            }
        } catch (Throwable e) {
            WKLog.wtf(e);
        }
    }

    @Override
    public void onPageEnd(String s, int i, long l, long l1, long l2) {

    }

    @Override
    public void onLastAbnormalSwitchToBackground(long lastAbnormalSwitchToBackgroundTime, long removeTime, long startRemoveTime) {
    }

    @Override
    public void onSwitchToBackground(long timestamp, long checkTime, long eventCheckTime) {
        try {
            triggerSource.triggerPolicy(TriggerSource.POLICY_APP_BACKGROUND);
        } catch (Throwable e) {
            WKLog.wtf(e);
        }
    }

    @Override
    public void onSwitchToForeground(long timestamp, boolean coldStart) {
        try {
            triggerSource.triggerPolicy(TriggerSource.POLICY_APP_FOREGROUND);
        } catch (Throwable e) {
            WKLog.wtf(e);
        }
    }
}
