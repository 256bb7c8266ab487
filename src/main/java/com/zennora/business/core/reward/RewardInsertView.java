/*
 * Attaches a caller-supplied view to the decor view of an activity whose class name matches the
 * reward activity name from the platform config. It stops listening when that same activity is
 * destroyed or when release is called. RewardManager installs it as its lifecycle listener,
 * RewardAdWrapper hands it the view before showing, and the lifecycle tracker drives the create
 * and destroy callbacks.
 */
package com.zennora.business.core.reward;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.business.core.listener.ActivityLifecycleListener;
import com.zennora.business.core.lifecycle.ActivityLifecycleTracker;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.PlatformConfig;

/**
 * 插入view的逻辑封装。
 */
public class RewardInsertView extends ActivityLifecycleListener {
    /**
     * Kept so that onActivityDestroyed can recognise the same instance; the cycle ends on
     * reference equality, not on a matching name.
     */
    public Activity hookedActivity;
    public View insertView;

    private void attachInsertView(Activity activity) {
        // The early return covers a missing activity, a missing window, a missing view, or a view
        // that already has a parent.
        if (null == activity || activity.getWindow() == null || null == insertView ||insertView.getParent()!=null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView != null) {
            // The add is posted to the decor view; when it runs, it checks the parent again and
            // moves the view if something attached it after the guard passed.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    if (null != insertView) {
                        if (insertView.getParent() != null) {
                            ViewGroup parent = (ViewGroup) insertView.getParent();
                            parent.removeView(insertView);
                        }
                        decorView.addView(insertView);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        super.onActivityCreated(activity);
        String name = activity.getClass().getName();
        boolean hooked = isHookActivity(name);
        if (hooked) {
            hookedActivity = activity;
            attachInsertView(activity);
        }

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (hookedActivity==activity){
            //如果当前Activity就是之前hook的Activity.至此完成一次完整的生命周期结束。
            //所以需要释放监听
            ActivityLifecycleTracker.removeActivityListener(this);
            // Clearing both fields means a later hooked activity does not get the old view unless
            // setInsertView is called again.
            insertView =null;
            hookedActivity =null;
            if (AdLogUtils.check()){
                AdLogUtils.log("RewardInsertViewImpl onDestroyed hookedActivity: "+activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
    }


    public void setInsertView(View insertView) {
        this.insertView = insertView;
    }

    private boolean isHookActivity(String name){
        // The config key "5" is the same slot value that RewardAdWrapper.getSlotType returns.
        PlatformConfig platformConfig = AdConfigStatic.getPlatformConfig(String.valueOf(5));
        if (null == platformConfig) {
            AdLogUtils.log("RewardInsertViewImpl platformConfig is null");
            return false;
        }

        String hookActivityName = platformConfig.getRewardActivityName();

        if (AdLogUtils.check()){
            AdLogUtils.log("RewardInsertViewImpl name="+name);
            AdLogUtils.log("RewardInsertViewImpl hookActivityName="+hookActivityName);
        }
        // Matching is substring containment on the configured name: a config of "a.Foo;b.Bar"
        // matches an activity named "b.Bar", and an empty config or an empty name never matches.
        return !TextUtils.isEmpty(hookActivityName) && !TextUtils.isEmpty(name) && hookActivityName.contains(name);
    }

    /**
     * 释放资源
     */
    public void release(){
        // This does the same cleanup as the destroy branch, but without needing the hooked
        // activity to end.
        ActivityLifecycleTracker.removeActivityListener(this);
        insertView =null;
        hookedActivity =null;
        if (AdLogUtils.check()){
            AdLogUtils.log("RewardInsertViewImpl onClose hookedActivity");
        }
    }
}
