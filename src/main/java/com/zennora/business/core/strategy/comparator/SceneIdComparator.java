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

        // Equal ids return 0. Null or non-numeric ids throw inside parseInt, which is caught here;
        // such ids are treated as equal to each other and ordered before numeric ids.
        try {
            // 场景id需要是数值
            return Integer.compare(Integer.parseInt(o1.getSceneId()), Integer.parseInt(o2.getSceneId()));
        } catch (Throwable t) {
            if (AdLogUtils.check()) {
                AdLogUtils.warn("Comparator", "AdScene SceneId is not number,please check!");
            }
        }

        return Boolean.compare(isNumeric(o1), isNumeric(o2));
    }

    private static boolean isNumeric(IAdSceneParams params) {
        try {
            Integer.parseInt(params.getSceneId());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
