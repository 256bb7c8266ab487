/*
 * Starts the ad stack. init and initThirdSdk save the context and config in static fields,
 * register a ShellFunctionSupporter on ShellSdkBridge, and set up the FDA reporter. They then
 * start TCoreApp with a WifiUnionSdkConfig that wraps the config.
 */
package com.zennora.business.shell.init;

import android.content.Context;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.potocol.bridge.ShellSdkBridge;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.shell.impl.ShellFunctionSupporter;
import com.zennora.business.shell.impl.reporter.FDAReporter;
import com.zennora.business.shell.sdk.WifiProAdConfig;

public class WifiAdInit {
    public static Context sContext;
    public static WifiProAdConfig wifiProAdConfig;

    public WifiAdInit() {
    }


    public static void init(Context context, WifiProAdConfig config) {
        sContext = context;
        wifiProAdConfig = config;
        // The shell bridge is registered before TCoreApp.init, so it is already on the bridge when
        // the core starts.
        registerShellBridge();
        initFda(sContext);

        //初始化聚合
        TCoreApp.init(context, new WifiUnionSdkConfig(config));
    }

    public static void initFda(Context context) {
        AdConfigStatic.initFdaConfig(sContext);//初始化广告灯塔配置
        // Reads the static wifiProAdConfig, so callers must set that field first, as init and
        // initThirdSdk do.
        FDAReporter.getInstance().init(context, wifiProAdConfig);
    }

    public static void initThirdSdk(Context context, WifiProAdConfig config, int sdkCode) {
        sContext = context;
        wifiProAdConfig = config;
        registerShellBridge();
        initFda(sContext);
        TCoreApp.initThirdSdk(context, new WifiUnionSdkConfig(config), sdkCode);
    }

    public static void registerShellBridge() {
        ShellSdkBridge.putBridge("com.zennora.business.potocol.api.shell.IShellFunctionFactory",
                new ShellFunctionSupporter());
    }
}
