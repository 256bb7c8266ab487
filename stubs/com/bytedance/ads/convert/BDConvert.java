// Stand-in for BDConvert of the ByteDance conversion-tracking SDK (com.bytedance.ads.convert), which no
// package registry serves. Only the members this app calls. Without the SDK nothing is tracked or sent:
// init only keeps the configuration.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

public final class BDConvert {
    private static volatile BDConvertConfig config;

    private BDConvert() {
    }

    public static void init(Context context, BDConvertConfig convertConfig, Activity activity) {
        config = convertConfig;
    }

    public static void init(Context context, BDConvertConfig convertConfig) {
        config = convertConfig;
    }
}
