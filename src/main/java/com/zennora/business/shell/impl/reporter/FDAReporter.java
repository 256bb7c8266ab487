package com.zennora.business.shell.impl.reporter;

import android.content.Context;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.shell.sdk.WifiProAdConfig;

/**
 * The lighthouse (FDA) report switch of the SDK: at init it records the host config and whether
 * FDA and crash reporting are on (from the FDA config).
 */
public class FDAReporter {
    private static final String TAG = "FDAReporter";
    private static final FDAReporter INSTANCE = new FDAReporter();

    private Context context;
    private WifiProAdConfig config;
    private boolean fdaEnabled;
    private boolean crashEnabled;

    public static FDAReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, WifiProAdConfig config) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.config = config;
        this.fdaEnabled = AdConfigStatic.isSupportFda();
        this.crashEnabled = AdConfigStatic.isSupportCrash();
        AdLogUtils.log(TAG, "init fda:" + fdaEnabled + " crash:" + crashEnabled);
    }

    public boolean isFdaEnabled() {
        return fdaEnabled;
    }

    public boolean isCrashEnabled() {
        return crashEnabled;
    }

    public Context getContext() {
        return context;
    }

    public WifiProAdConfig getConfig() {
        return config;
    }
}
