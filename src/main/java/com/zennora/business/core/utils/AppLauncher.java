/*
 * Starts activities from any Context. startIntent adds FLAG_ACTIVITY_NEW_TASK when the context is
 * not an Activity, which Android requires in that case, and launchApp opens a package's launcher
 * entry. Both methods swallow any Throwable instead of propagating it.
 */
package com.zennora.business.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

public class AppLauncher {

    /**
     * 启动 Intent，非 Activity 上下文时添加新任务标志
     * @param context 上下文
     * @param intent 要启动的 Intent
     */
    public static void startIntent(Context context, Intent intent) {
        // A null context or intent makes the call a silent no-op.
        if (context == null || intent == null){
            return;
        }
        if (!(context instanceof Activity)) {
            // 必须添加 FLAG_ACTIVITY_NEW_TASK 标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接打开应用
     * @param context 应用上下文
     * @param packageName 应用包名
     */
    public static void launchApp(Context context, String packageName) {
        // A null context also lands in the catch and is logged as app not found. The caller gets
        // no signal of success or failure.
        try {
            Intent intent = context.getPackageManager().
                    getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage gives null for a package with no launcher activity, in
            // which case nothing starts.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            AdLogUtils.log("AppLaunch", "App not found: " + packageName);
        }
    }
}
