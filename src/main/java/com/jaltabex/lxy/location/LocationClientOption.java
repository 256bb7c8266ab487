/*
 * Holds mutable location request settings (a mode, a numeric interval and an address flag) as
 * public fields, with accessors for the mode and the flag.
 */
package com.jaltabex.lxy.location;

public class LocationClientOption {
    /**
     * Defaults: high accuracy, an interval of 5000, address wanted.
     */
    public LocationMode locationMode = LocationMode.High_Accuracy;
    public int interval = 5000;
    public boolean needAddress = true;

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /**
     * 定位模式
     */
    public enum LocationMode {
        /**
         * 高精度模式
         */
        High_Accuracy,
        /**
         * 低功耗模式
         */
        Battery_Saving,

    }
}
