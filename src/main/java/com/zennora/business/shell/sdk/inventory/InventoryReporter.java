/*
 * Turns a WfAdInventoryEntry into an analytics event. Each report method builds a fresh parameter
 * map, fills it with the entry's shared fields through addInventoryCommonParams, and sends it
 * under one of three event names through MdaDataReporter. Going by their comments, the three
 * events mark a request entering the inventory check, a request stopped with an x code, and a
 * request that reaches display. In those three methods, failures while building or sending are
 * caught and printed instead of reaching the caller.
 */
package com.zennora.business.shell.sdk.inventory;

import com.zennora.business.component.adxp.AdxPAdManager;
import com.zennora.business.core.TCoreApp;
import com.zennora.business.potocol.sdk.base.utils.AppUtils;
import com.zennora.business.shell.impl.reporter.MdaDataReporter;
import com.zennora.business.shell.init.WifiAdInit;
import com.zennora.business.shell.sdk.WifiProAdConfig;

import java.util.HashMap;

/**
 * 负责库存信息相关事件的上报
 */
public class InventoryReporter {

    public static final String INVENTORY_SHOW_EVENT = "da_ad_inventory_show";

    public static final String INVENTORY_SHOW_X_EVENT = "da_ad_inventory_show_x";

    public static final String ORI_INVENTORY_EVENT = "da_ad_ori_inventory";

    /**
     * Keys of the parameter map sent with every inventory event.
     */
    public static final String KEY_INVENTORY_ID = "inventory_id";

    public static final String KEY_INVENTORY_SCENE = "inventory_scene";

    public static final String KEY_OPEN_STYLE = "appOpenStyle";

    public static final String KEY_SHOW_TYPE = "show_type";

    public static final String KEY_X_CODE = "x_code";

    public static final String KEY_X_INFO = "x_info";

    public static final String KEY_INSTALL_TIME = "installTime";

    public static final String KEY_REGISTER_TIME = "registerTime";

    public static final String KEY_ADSENSE_ID = "adSenseId";

    /**
     * 给库存相关信息添加通用上报字段
     */
    public static void addInventoryCommonParams(HashMap<String, Object> eventParams, WfAdInventoryEntry inventoryEntry) {
        // A null map is ignored; the entry itself is not checked, so a null entry throws here.
        if (eventParams == null) {
            return;
        }
        eventParams.put(KEY_INVENTORY_ID, inventoryEntry.getInventoryId());
        eventParams.put(KEY_X_CODE, inventoryEntry.getXCode());
        eventParams.put(KEY_X_INFO, inventoryEntry.getXInfo());
        eventParams.put(KEY_INVENTORY_SCENE, inventoryEntry.getScene());
        eventParams.put(KEY_SHOW_TYPE, inventoryEntry.getShowType());
        eventParams.put(KEY_ADSENSE_ID, inventoryEntry.getAdSenseId());
        // Open style is read from AdxPAdManager at report time, not stored on the entry.
        eventParams.put(KEY_OPEN_STYLE, AdxPAdManager.get().getAppOpenStyle());
        // Extra fields are added only for x code "1003"; the constant is on the left, so a null x
        // code simply skips this branch.
        if (WfAdInventoryEntry.XCode.X_NEW_USER_PROTECT.equals(inventoryEntry.getXCode())) {
            //新用户保护时额外上报安装时间和注册时间
            eventParams.put(KEY_INSTALL_TIME, AppUtils.getAppInstallTime(TCoreApp.sContext));
            WifiProAdConfig wifiProAdConfig = WifiAdInit.wifiProAdConfig;
            if (wifiProAdConfig != null
                    && wifiProAdConfig.getCustomInfo() != null) {
                // Register time is added only when the config and its custom info exist; otherwise
                // the key is absent from the event.
                eventParams.put(KEY_REGISTER_TIME, WifiAdInit.wifiProAdConfig.getCustomInfo().getNewUserRegTime());
            }
        }
    }

    /**
     * 上报库存相关事件
     */
    public static void reportInventoryInfo(String eventName, HashMap<String, Object> eventParams) {
        // No exception handling here; callers other than the three wrappers below must handle
        // failures themselves.
        MdaDataReporter.getInstance().onEvent(eventName, eventParams);
    }

    /**
     * 上报仅真正开始展示广告请求
     */
    public static void reportInventoryShow(WfAdInventoryEntry inventoryInfo) {
        // A null entry sends nothing.
        if (inventoryInfo == null) {
            return;
        }
        try {
            HashMap<String, Object> eventParams = new HashMap<String, Object>();
            addInventoryCommonParams(eventParams, inventoryInfo);
            reportInventoryInfo(INVENTORY_SHOW_EVENT, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报没有进入库存广告请求
     */
    public static void reportInventoryXCode(WfAdInventoryEntry inventoryInfo) {
        if (inventoryInfo == null) {
            return;
        }
        try {
            HashMap<String, Object> eventParams = new HashMap<String, Object>();
            addInventoryCommonParams(eventParams, inventoryInfo);
            reportInventoryInfo(INVENTORY_SHOW_X_EVENT, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报进入判断库存逻辑中的广告请求
     */
    public static void reportOriInventory(WfAdInventoryEntry inventoryInfo) {
        if (inventoryInfo == null) {
            return;
        }
        try {
            HashMap<String, Object> eventParams = new HashMap<String, Object>();
            addInventoryCommonParams(eventParams, inventoryInfo);
            reportInventoryInfo(ORI_INVENTORY_EVENT, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
