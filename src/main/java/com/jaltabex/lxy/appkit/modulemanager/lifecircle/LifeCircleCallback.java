/*
 * Contract for per-activity lifecycle listeners: filter picks the activities of interest, and
 * onStatusChange receives their lifecycle events.
 */
package com.jaltabex.lxy.appkit.modulemanager.lifecircle;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

public interface LifeCircleCallback {

    /**
     *
     * 执行回调策略
     *
     * @return true 才会回调
     */
    boolean filter(Activity activity);

    /**
     * 用户感知到状态变化了
     */
    void onStatusChange(Activity activity, Lifecycle.Event event);

}
