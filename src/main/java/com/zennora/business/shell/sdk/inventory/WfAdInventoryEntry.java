/*
 * Holds one ad request's inventory record: generated ID, scene, show type, ad sense ID, and an x
 * code with extra info, both "-1" until set. Builder wraps a single instance made when the builder
 * is constructed; setters write straight into it and build returns that same object, so repeated
 * builds share one mutable entry and later setter calls change entries already handed out.
 */
package com.zennora.business.shell.sdk.inventory;

import java.io.Serializable;

/**
 * 广告库存信息
 */
public class WfAdInventoryEntry implements Serializable{

    /**
     * String codes stored in xCode; InventoryReporter compares against X_NEW_USER_PROTECT to add
     * install and register time.
     */
    public static class XCode{

        public static final String X_VIP_USER = "1001";
        public static final String X_CHILD_MODE = "1002";
        public static final String X_NEW_USER_PROTECT = "1003";
        public static final String X_AD_CLOSE = "2002";
        public static final String X_REQ_FREQUENCY = "2003";
        public static final String X_PAGE_OR_TAB_FREQUENCY = "2004";
        public static final String X_LOADING = "2010";
        public static final String X_CUSTOM_XCODE = "5000";
        public static final String X_NO_AD_RESPONSE = "3001";
        public static final String X_SHOW_FREQUENCY = "4001";


    }

    public String inventoryId;

    public String scene;

    public String showType;

    public String adSenseId;

    /**
     * "-1" stays in reported events when no code was set.
     */
    public String xCode = "-1";

    public String xInfo = "-1";

    public static class Builder implements Serializable{

        public WfAdInventoryEntry inventoryInfo;

        public Builder(){
            inventoryInfo = new WfAdInventoryEntry();
        }

        public String getInventoryId(){
            return inventoryInfo.getInventoryId();
        }

        /**
         * The source value is kept as scene and reported under inventory_scene.
         */
        public Builder setFrom(String from){
            inventoryInfo.scene = from;
            return this;
        }


        public WfAdInventoryEntry.Builder setShowType(String showType) {
            inventoryInfo.showType = showType;
            return this;
        }

        public Builder setAdSenseId(String adSenseId){
            inventoryInfo.adSenseId = adSenseId;
            return this;
        }

        public Builder setXCode(String xCode){
            inventoryInfo.xCode = xCode;
            return this;
        }

        public Builder setXInfo(String xInfo){
            inventoryInfo.xInfo = xInfo;
            return this;
        }

        public WfAdInventoryEntry build(){
            return inventoryInfo;
        }
    }

    /**
     * Only Builder can create entries; each gets a new ID, which is "" if ID creation failed.
     */
    private WfAdInventoryEntry(){
        inventoryId = InventoryIdCreator.createInventoryId();
    }


    public String getAdSenseId() {
        return adSenseId;
    }


    public void setAdSenseId(String adSenseId) {
        this.adSenseId = adSenseId;
    }
    public String getInventoryId() {
        return inventoryId;
    }

    public String getScene() {
        return scene;
    }

    public String getShowType() {
        return showType;
    }

    public String getXCode() {
        return xCode;
    }

    public String getXInfo() {
        return xInfo;
    }


}
