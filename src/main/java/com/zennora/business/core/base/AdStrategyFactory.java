/*
 * Builds the strategy object for an ad request. The lazily created singleton factory returns a new
 * bid-CPM loader bound to the app context. Before that, it asks the strategy manager to load the
 * request's default strategies, but only when both that strategy and the adsense id are non-empty.
 */
package com.zennora.business.core.base;

import android.text.TextUtils;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.strategy.AdStrategy2;
import com.zennora.business.core.strategy.AdStrategyManager;
import com.zennora.business.core.strategy.type.BidCpmStrategyLoader;
import com.zennora.business.potocol.sdk.IAdParams;

/**
 * @Description: 策略工厂
 */
public class AdStrategyFactory {
    public static volatile AdStrategyFactory instance;

    public static AdStrategyFactory getInstance() {
        // Double-checked locking; because the field is volatile, another thread never sees a
        // partly constructed instance.
        if (instance == null) {
            synchronized (AdStrategyFactory.class) {
                if (instance == null) {
                    instance = new AdStrategyFactory();
                }
            }
        }
        return instance;
    }

    private void reset(){

    }

    private int getDefaultValue(){
        return 0;
    }
    public AdStrategy2 getStrategy(String adSenseId){
        return null;
    }
    /**
     * 创建策略
     */
    public AdStrategy2 createStrategy(IAdParams params) {
        // A null params yields null rather than a loader.
        if (params == null) {
            return null;
        }
        BidCpmStrategyLoader loader=new BidCpmStrategyLoader(TCoreApp.sContext);
        if(!TextUtils.isEmpty(params.getAdDefaultStrategy()) && !TextUtils.isEmpty(params.getAdSenseId())){
            AdStrategyManager.getInstance().loadStrategies(params.getAdSenseId(), params.getAdDefaultStrategy());
        }
        return loader;
    }
}
