package com.zennora.business.potocol.sdk.base.ad.utils.filter;

import com.zennora.business.potocol.sdk.base.utils.AdsFilter;

/**
 * The filter used on a whole batch of loaded ads (price and floor checks); it checks as many ads
 * as it is given rather than stopping after the first.
 */
public class AdsMultipleFilter extends AdsFilter {
    public AdsMultipleFilter(String scene) {
        super(scene);
        mCheckMaxNum = Integer.MAX_VALUE;
    }
}
