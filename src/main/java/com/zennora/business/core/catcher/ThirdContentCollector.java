/*
 * Receives third-party content collect events from the traffic bridge and passes them on to
 * ThirdContentReporter. The shared instance is created lazily with double-checked locking, and
 * register() must be called before it can receive events, since that call hands it to the bridge
 * as its listener. A single param is wrapped in a one-element list and sent to the list overload.
 * That overload drops null or empty lists and forwards the rest to
 * ThirdContentReporter.collectThirdContents.
 */
package com.zennora.business.core.catcher;

import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.catcher.DaThirdContentCollectParamBridge;
import com.zennora.business.potocol.sdk.base.catcher.WkFeedCdsTrafficBridge;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * BridgeListener 实现类，处理 ThirdContent 收集事件
 */
public class ThirdContentCollector implements WkFeedCdsTrafficBridge.BridgeListener {
    
    public static volatile ThirdContentCollector instance;
    
    /**
     * The volatile field plus the second null check inside the lock means concurrent first calls
     * build only one instance.
     */
    public static ThirdContentCollector getInstance() {
        if (instance == null) {
            synchronized (ThirdContentCollector.class) {
                if (instance == null) {
                    instance = new ThirdContentCollector();
                }
            }
        }
        return instance;
    }
    
    /**
     * 注册 BridgeListener
     */
    public void register() {
        WkFeedCdsTrafficBridge.getInstance().setBridgeListener(this);
    }
    
    @Override
    public void daThirdContentCollect(@WkFeedCdsTrafficBridge.Where String where, @WkFeedCdsTrafficBridge.SdkType int sdkType, AbstractAds ads, DaThirdContentCollectParamBridge param) {
        // A null single param is dropped here before any logging, so it never reaches the list
        // path.
        if (param == null) {
            return;
        }
        
        AdLogUtils.log("where=" + where + ",sdkType=" + sdkType);
        
        // Only the single-param path logs where and sdkType; lists passed straight in skip this
        // log.
        List<DaThirdContentCollectParamBridge> paramBridgeList = new ArrayList<>();
        paramBridgeList.add(param);
        daThirdContentCollect(where, sdkType, ads, paramBridgeList);
    }
    
    @Override
    public void daThirdContentCollect(@WkFeedCdsTrafficBridge.Where String where, @WkFeedCdsTrafficBridge.SdkType int sdkType, AbstractAds ads, List<DaThirdContentCollectParamBridge> paramBridgeList) {
        // Null or empty lists stop here, so the reporter is only called with at least one item.
        if (paramBridgeList == null || paramBridgeList.isEmpty()) {
            return;
        }
        
        ThirdContentReporter.collectThirdContents(where, sdkType, ads, paramBridgeList);
    }
}
