/*
 * Adds a click-tip text view to configured activities when they resume. On each resume it reloads
 * the interstitial config (ad type 3) into the shared interPlatformConfig field. It then checks
 * the activity's class name against the configured popActivityName and, if no tip is present yet,
 * posts addComplianceText onto the content view. That step reads the same field to pick the
 * switch, the text and the bottom offset, and then reports a show event. The config must be
 * refreshed before isNeedHook runs, since both read the field.
 */
package com.zennora.business.core.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennora.business.core.bridge.EventReporterBridge;
import com.zennora.business.core.listener.ActivityLifecycleListener;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.sdk.base.ad.utils.DimenUtils;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.InterstitialPlatformConfig;
import com.zennora.business.potocol.sdk.base.utils.PlatformConfig;

import java.util.HashMap;
import java.util.Map;

/**
 *  Describe：在配置的 Activity 上添加插屏点击提示文案
 */

public class InterstitialInsertView extends ActivityLifecycleListener {
    public static final String TAG = "InterstitialInsertView";
    public InterstitialPlatformConfig interPlatformConfig;

    /**
     * 当前 Activity 名称是否包含在配置的 popActivityName 中
     */
    private boolean isNeedHook(String activityName) {
        boolean needHook = false;
        if (interPlatformConfig == null) {
            log("interPlatConfig is null");
            return needHook;
        } else {
            String hookActivityName = interPlatformConfig.getPopActivityName();
            log("name="+activityName);
            log("hookActivityName="+hookActivityName);
            log("interPlatConfig=" + interPlatformConfig.toString());
            // True only when both names are non-empty and the full class name appears anywhere
            // inside the configured string, e.g. a config of "com.x.A;com.x.B" matches the
            // activity "com.x.B".
            return !TextUtils.isEmpty(hookActivityName) && !TextUtils.isEmpty(activityName) && hookActivityName.contains(activityName);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) {
            log("activity is null !");
            return;
        } else {
            // 3：插屏广告类型
            PlatformConfig platformConfig = AdConfigStatic.getPlatformConfig(String.valueOf(3));
            // The instanceof test also rejects null; when the lookup returns nothing of this type,
            // the config from an earlier resume stays in use.
            if (platformConfig instanceof InterstitialPlatformConfig) {
                interPlatformConfig = (InterstitialPlatformConfig) platformConfig;
            }
            boolean needHook = isNeedHook(activity.getClass().getName());
            FrameLayout content = activity.findViewById(android.R.id.content);
            if (content != null) {
                // A view with this id already in the content means the tip is there, so repeated
                // resumes don't stack copies.
                View tvBtn = content.findViewById(R.id.wf_pop_ad_click_tips);
                log("isNeedHook: " + needHook + " , tvBtn: " + tvBtn);
                if (needHook && tvBtn == null) {
                    // Posting defers the add to the content view's message queue, so it runs after
                    // this resume callback returns.
                    content.post(() -> {
                        addComplianceTextInternal(activity, content);
                    });
                }
            }
        }
    }


    private void log(String msg) {
        if (AdLogUtils.check()) {
            AdLogUtils.log(TAG, msg);
        }
    }


    private void addComplianceTextInternal(Activity activity, FrameLayout content) {
        addComplianceText(activity, content);
    }

    private void addComplianceText(Activity activity, FrameLayout content) {
        // This is null only while no resume has yet found an interstitial config.
        if (interPlatformConfig == null) {
            log("配置未获取到");
            return;
        } else {
            // Only a switch value of 1 shows the tip; any other value just logs.
            if (interPlatformConfig.getPopTextSwitch() == 1) {
                // Inflating with a null parent drops the root's layout params, which is why
                // explicit params are built below; the layout root is cast to TextView.
                TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.wf_layout_ad_interstitial_click_tips, null);
                // Configured text wins; empty or null text falls back to the bundled string
                // resource.
                if (!TextUtils.isEmpty(interPlatformConfig.getPopText())) {
                    view.setText(interPlatformConfig.getPopText());
                } else {
                    view.setText(activity.getString(R.string.wf_ad_click_tips_text));
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                int screenHeight = DimenUtils.getScreenHeight(activity);
                // popTextPos is a percentage of screen height, and multiplying before dividing
                // keeps integer precision, e.g. 2000 px * 10 / 100 = 200 px above the bottom edge.
                layoutParams.bottomMargin = screenHeight * interPlatformConfig.getPopTextPos() / 100;
                content.addView(view, layoutParams);
                Map<String, Object> map = new HashMap<>();
                map.put("act", activity.getClass().getName());
                // The event carries the activity class name under the key "act".
                EventReporterBridge.reportEvent("da_thirdsdk_pop_text_show", map);
                log("addComplianceText: " + view.getText());
            } else {
                log("addComplianceText getPopTextSwitch = 0");
            }
        }
    }


}
