// Stand-in for the ZM data (analytics) SDK, which no registry serves. Only the members the app
// calls: init keeps the options and reports nothing.
package com.jaltabex.sdk.api;

import android.content.Context;

public class ZMDataSDKManager {
    private static final ZMDataSDKManager INSTANCE = new ZMDataSDKManager();

    private ZMConfigOptions options;
    private IAppParams params;

    public static ZMDataSDKManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ZMConfigOptions options, IAppParams params) {
        this.options = options;
        this.params = params;
    }
}
