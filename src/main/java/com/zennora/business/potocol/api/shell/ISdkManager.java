/*
 * Interface for SDK managers: one-, two- and three-argument init variants, an init check, the SDK
 * version string and the ad loader a caller uses once init is done.
 */
package com.zennora.business.potocol.api.shell;

import android.content.Context;

import com.zennora.business.potocol.api.core.ISdkAdLoader;
import com.zennora.business.potocol.api.core.SdkInitListener;
import com.zennora.business.potocol.api.shell.config.IRemoteConfig;
import com.zennora.business.potocol.sdk.ISdkParams;

import org.json.JSONArray;

public interface ISdkManager {

    /**
     * No-op by default; implementers that support remote config must override it.
     */
    default void init(Context context, ISdkParams params, SdkInitListener l, IRemoteConfig config) {
    }

    void init(Context context, ISdkParams params);

    void init(Context context, ISdkParams params, SdkInitListener l);

    boolean isInit();

    String getSdkVersion();

    ISdkAdLoader getLoadManager();

    /**
     * Returns null unless an implementer supplies a test loader, so callers must handle null.
     */
    default ISdkAdLoader getTestLoadManager(){
        return null;
    }

    /**
     * No-op by default, so the JSON array is dropped unless overridden.
     */
    default void postAttributeRunningApp(JSONArray jsonArray){};
}
