/*
 * Holds the coupon details attached to an ad: whether a coupon exists, its amount, spending
 * threshold, start and expiry time strings, and a type code. All fields are public and mutable, so
 * the getters and direct field reads return the same current values. toString prints every field
 * for logging.
 */
package com.zennora.business.potocol.api;

import androidx.annotation.NonNull;

public class AdCoupon {
    public boolean hasCoupon;
    //金额
    public int amount;
    //起始时间
    public String startTime;
    //结束时间
    public String expireTime;
    //类型
    public int type;
    //门槛
    public int threshold;

    /**
     * The parameter order differs from the field order: threshold comes third, before startTime
     * and expireTime, so positional callers must match this signature.
     */
    public AdCoupon(boolean hasCoupon, int amount, int threshold, String startTime, String expireTime, int type) {
        this.hasCoupon = hasCoupon;
        this.amount = amount;
        this.startTime = startTime;
        this.expireTime = expireTime;
        this.type = type;
        this.threshold = threshold;
    }

    public int getAmount() {
        return amount;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getType() {
        return type;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    @NonNull
    @Override
    public String toString() {
        // Fields are joined by three spaces, for example "hasCoupon:true   amount:5
        // expireTime:...", and null time strings print as "null".
        return "hasCoupon:" + hasCoupon +
                "   amount:" + amount +
                "   expireTime:" + expireTime +
                "   startTime:" + startTime +
                "   type:" + type +
                "   threshold:" + threshold;

    }
}
