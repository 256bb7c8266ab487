/*
 * Test ad-manager factory: whatever type is requested, it returns the AdxP manager singleton when
 * the AdxP SDK checks as valid and null otherwise, and unlike the main factory it sends no failure
 * report.
 */
package com.zennora.business.shell.impl.factory;

import com.zennora.business.component.adxp.AdxPAdManager;
import com.zennora.business.potocol.api.shell.ISdkManager;
import com.zennora.business.potocol.api.shell.ISdkManagerFactory;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.SdkUtil;

public class TestAdManagerFactory implements ISdkManagerFactory {

    /**
     * Set once at construction by the shell's function supporter.
     */
    public boolean useAdxPlugin;

    public TestAdManagerFactory(boolean useAdxPlugin) {
        this.useAdxPlugin = useAdxPlugin;
    }

    @Override
    public ISdkManager createManager(int type) {
        boolean mSdkValid;
        ISdkManager adSdkManager = null;
        mSdkValid = SdkUtil.isAdxPSdkValid();
        if (mSdkValid) {
            adSdkManager = AdxPAdManager.get();
        }

        AdLogUtils.log("AdManagerFactory", "manager:" + adSdkManager);

        return adSdkManager;
    }
}
