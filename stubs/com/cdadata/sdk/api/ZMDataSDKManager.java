// Stand-in for the CDA data-tracking SDK (com.cdadata.sdk), which no registry serves. Without the
// SDK nothing is collected or reported: init only keeps the options.
package com.cdadata.sdk.api;

import android.content.Context;

public final class ZMDataSDKManager {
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
