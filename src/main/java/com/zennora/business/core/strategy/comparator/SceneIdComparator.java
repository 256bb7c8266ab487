package com.zennora.business.core.strategy.comparator;

import com.zennora.business.potocol.sdk.IAdSceneParams;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.Comparator;

public class SceneIdComparator implements Comparator<IAdSceneParams> {

    @Override
    public int compare(IAdSceneParams o1, IAdSceneParams o2) {
        if (o1 == null || o2 == null) {
            return -1;
        }

        // Equal ids return -1. Null or non-numeric ids throw inside parseInt, which is caught here
        // and also gives -1.
        try {
            // 场景id需要是数值
            return Integer.parseInt(o1.getSceneId()) > Integer.parseInt(o2.getSceneId()) ? 1 : -1;
        } catch (Throwable t) {
            if (AdLogUtils.check()) {
                AdLogUtils.warn("Comparator", "AdScene SceneId is not number,please check!");
            }
        }

        return -1;
    }
}
