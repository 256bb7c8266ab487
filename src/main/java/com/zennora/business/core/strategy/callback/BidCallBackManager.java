package com.zennora.business.core.strategy.callback;

import com.zennora.business.core.strategy.cache.AdCacheManager;
import com.zennora.business.core.strategy.type.AdSelector;
import com.zennora.business.core.utils.IdGenerator;
import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.List;

/**
 * The bidding callback manager of one load, with the bid id every request of that load carries.
 */
public class BidCallBackManager extends BidByCpmCallBackManager {
    private String bidId;

    public BidCallBackManager(AdSelector adSelector, AdCacheManager cacheManager, List<AdStrategy> adStrategyList,
                              IRequestParam param, AdLoadCallBack callBack) {
        super(adSelector, cacheManager, adStrategyList, param, callBack);
    }

    /**
     * The load's bid id, made on first use and the same on every later call.
     */
    public synchronized String generateBidId() {
        if (bidId == null) {
            bidId = IdGenerator.generateId();
        }
        return bidId;
    }
}
