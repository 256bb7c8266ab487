/*
 * Builds an ad-inventory ID by joining a device value (the configured dhid, or a random UUID when
 * that is missing or empty) with the current millisecond timestamp and a three-digit rolling
 * counter, then hashing the whole string with MD5. The counter is shared static state advanced
 * lock-free, so up to 1000 calls in the same millisecond still hash different inputs.
 */
package com.zennora.business.shell.sdk.inventory;

import android.text.TextUtils;

import com.zennora.business.core.utils.Md5Utils;
import com.zennora.business.shell.init.WifiAdInit;
import com.zennora.business.shell.sdk.WifiProAdConfig;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于创建广告库存对应的唯一 ID
 */
public class InventoryIdCreator {

    public static final int MAX_COUNTER = 999;
    /**
     * Starts at 0, so the first getCounter call returns 1.
     */
    public static final AtomicInteger COUNTER = new AtomicInteger();

    public static String createInventoryId() {
        return createInventoryIdInner();
    }

    public static String createInventoryIdInner() {
        try {
            String primaryValue = "";
            WifiProAdConfig wifiProAdConfig = WifiAdInit.wifiProAdConfig;
            if (wifiProAdConfig != null && wifiProAdConfig.getCustomInfo() != null) {
                primaryValue = wifiProAdConfig.getCustomInfo().getDhid();
            }
            if (TextUtils.isEmpty(primaryValue)) {
                primaryValue = UUID.randomUUID().toString();
            }
            int conter = getCounter();
            String content = format(System.currentTimeMillis(), conter);
            String result = primaryValue + content;
            result = Md5Utils.md5(result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields an empty string, so callers can receive "" as an ID.
            return "";
        }
    }

    /**
     * Zero-pads the counter to three digits after the timestamp, e.g. timestamp 1700 with counter
     * 7 gives "1700007" and with 42 gives "1700042"; values above 99 are appended as they are.
     */
    public static String format(long timeStamp, int conter) {
        StringBuilder sBuilder = new StringBuilder(Long.toString(timeStamp));
        if (conter <= 9) {
            sBuilder.append("00");
            sBuilder.append(conter);
        } else if (conter <= 99) {
            sBuilder.append("0");
            sBuilder.append(conter);
        } else {
            sBuilder.append(conter);
        }
        return sBuilder.toString();
    }

    public static int getCounter() {
        // Compare-and-set loop: if another thread changed COUNTER between the read and the set, it
        // retries, so each caller gets its own step in the sequence 1..999, 0, 1...
        for (; ; ) {
            int currentValue = COUNTER.get();
            //加上循环因子
            int targetValue = currentValue >= MAX_COUNTER ? 0 : currentValue + 1;
            if (COUNTER.compareAndSet(currentValue, targetValue)) {
                return targetValue;
            }
        }
    }

}
