/*
 * Interface for ad managers: callers set up an ad manager with a context, SDK parameters and an
 * init listener, then ask whether setup has finished and switch personalized ads on or off.
 */
package com.zennora.business.potocol.api.shell;

import android.content.Context;

import com.zennora.business.potocol.api.core.SdkInitListener;
import com.zennora.business.potocol.api.shell.config.IRemoteConfig;
import com.zennora.business.potocol.sdk.ISdkParams;

public interface IAdManager {
    /**
     * 采用默认方式进行初始化
     */
    void init(Context context, ISdkParams params, SdkInitListener l);

    /**
     * Overload that also takes a remote config; by default it does nothing, so implementers must
     * override it for this variant to have any effect.
     */
    default void init(Context context, ISdkParams params, SdkInitListener l, IRemoteConfig config) {
    }

    boolean isInitialized();

    void togglePersonalAdSwitch();
}
