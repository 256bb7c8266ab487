/*
 * Base for per-request inventory checks. Construction creates one inventory entry with a fresh ID,
 * tagged with the ad sense ID and source, and reports it at once as the original-inventory event;
 * subclasses answer the abstract questions about why a request would be blocked. The reportXcode
 * overloads reuse the same builder, so the blocked event carries the same inventory ID as the
 * earlier one.
 */
package com.zennora.business.shell.sdk.inventory;

/**
 * 广告库存频控判断接口，进行广告库存判断可以继承此类
 */
public abstract class WfAdFrequencyInterceptorApi {

    /**
     * Wraps one entry; setters write into it, so every later build sees earlier changes.
     */
    public WfAdInventoryEntry.Builder inventoryBuilder;

    public WfAdFrequencyInterceptorApi(String adSenseId, String from){
        inventoryBuilder = new WfAdInventoryEntry.Builder().setFrom(from).setAdSenseId(adSenseId);
        //进入广告请求前先上报
        InventoryReporter.reportOriInventory(inventoryBuilder.build());
    }

    /**
     * 是否是VIP用户
     */
    public abstract boolean isUserVip();

    /**
     * 是否是儿童模式
     */
    public abstract boolean isChildMode();

    /**
     * 是否处于新用户保护
     */
    public abstract boolean isNewUserProtect();

    /**
     * 是否因广告被关闭而拦截
     */
    public abstract boolean isAdCloseBySense();

    /**
     * 是否因展示频次拦截
     */
    public abstract boolean isInterceptByShowFrequency();

    /**
     * 是否因请求频次拦截
     */
    public abstract boolean isInterceptByReqFrequency();

    /**
     * 是否因页面Page/Tab频次拦截
     */
    public abstract boolean isInterceptByPageOrTabFrequency();

    /**
     * 判断自定义的库存逻辑
     */
    public abstract boolean isInterceptByCustomReason();

    public WfAdInventoryEntry.Builder obtainInventoryBuilder(){
        return inventoryBuilder;
    }

    /**
     * 上报不进这个广告xCode
     */
    public void reportXcode(String reasonXcode){
        InventoryReporter.reportInventoryXCode(inventoryBuilder.setXCode(reasonXcode).build());
    }

    /**
     * 上报不进这个广告xCode
     */
    public void reportXcode(String reasonXcode, String reason){
        // The x info stays on the shared entry, so a later single-argument reportXcode still sends
        // it.
        InventoryReporter.reportInventoryXCode(inventoryBuilder.setXCode(reasonXcode).setXInfo(reason).build());
    }

    /**
     * 上报不进这个广告xCode
     */
    public void reportXcode(WfAdInventoryEntry reportEntry){
        // Sends the given entry as it is, with none of this builder's ID or fields.
        InventoryReporter.reportInventoryXCode(reportEntry);
    }

}
