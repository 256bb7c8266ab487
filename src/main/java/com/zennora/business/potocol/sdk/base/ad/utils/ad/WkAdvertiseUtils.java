package com.zennora.business.potocol.sdk.base.ad.utils.ad;

import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

public class WkAdvertiseUtils {
    /**
     * CSJ (sdk type 1) may be initialised unless the platform config forbids it.
     */
    public static boolean isCsjEnable() {
        return !AdConfigStatic.getPlatformInitForbid(1);
    }
}
