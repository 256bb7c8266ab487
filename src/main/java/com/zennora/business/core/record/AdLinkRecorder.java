/*
 * Keeps a process-wide record of whether the splash and interstitial slots have been requested,
 * exposed and clicked, plus the first known ecpm. recordAd merges incoming records into the two
 * seeded AdRecord entries by slot type. It then republishes changed entries into recordMap, which
 * getRecordMap exposes. Once every record has all three flags set, allRecorded turns true and
 * later calls do nothing.
 */
package com.zennora.business.core.record;

import android.text.TextUtils;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLinkRecorder {

    public final static String TAG = "AdLinkRecorder";

    public final static CopyOnWriteArrayList<AdRecord> records = new CopyOnWriteArrayList<>();
    public static Map<String, Object> recordMap = new ConcurrentHashMap<>();
    public static AtomicBoolean allRecorded = new AtomicBoolean(false);

    static {
        // 2：开屏，3：插屏
        AdRecord splashAdRecord = new AdRecord(2, "", null, null, null, "");
        AdRecord interstitialAdRecord = new AdRecord(3, "", null, null, null, "");
        records.add(splashAdRecord);
        records.add(interstitialAdRecord);
        updateRecordMap(splashAdRecord);
        updateRecordMap(interstitialAdRecord);
    }

    /**
     * Returns the live concurrent map, not a copy, so callers see later updates.
     */
    public static Map<String, Object> getRecordMap() {
        return recordMap;
    }

    public static void updateRecordMap(AdRecord adRecord) {
        if (adRecord == null) return;
        String slotType = "";

        // Any other slot type gets no prefix and writes plain exposure and click keys.
        if (adRecord.slotType == 2) {
            slotType = "splash_";
        } else if (adRecord.slotType == 3) {
            slotType = "interstitial_";
        }

        // The exposure count adds one for a request and one for an exposure: requested and exposed
        // gives 2, requested only gives 1.
        int requestNum = 0;
        if (adRecord.alreadyRequest == Boolean.TRUE) {
            requestNum++;
        }

        if (adRecord.alreadyExposure == Boolean.TRUE) {
            requestNum++;
        }
        recordMap.put(slotType + "exposure", requestNum);

        recordMap.put(slotType + "click", adRecord.alreadyClick == Boolean.TRUE ? 1 : 0);
        if (!TextUtils.isEmpty(adRecord.ecpm)) {
            recordMap.put(slotType + "ecpm", adRecord.ecpm);
        }
        AdLogUtils.log(TAG, "updateAdLinkRecordMap sCachedAdLinkRecordMap:" + recordMap);
    }

    public static void recordAd(AdRecord adRecord) {
        // Once allRecorded is set, the method returns early until allRecorded is cleared again.
        if (adRecord == null || allRecorded.get()) {
            AdLogUtils.log(TAG, "adRecord is null or do not need record");
            return;
        }
        try {
            boolean allFinish = true;
            for (AdRecord oldRecord : records) {
                if (oldRecord == null) {
                    continue;
                }
                //匹配类型后方对数据进行改变
                if (adRecord.slotType == oldRecord.slotType) {
                    if (oldRecord.merge(adRecord)) {
                        updateRecordMap(oldRecord);
                    }
                }
                // Every record, matched or not, must have all three flags TRUE for allFinish to
                // stay true.
                if (oldRecord.alreadyRequest != Boolean.TRUE
                        || oldRecord.alreadyExposure != Boolean.TRUE
                        || oldRecord.alreadyClick != Boolean.TRUE) {
                    allFinish = false;
                }
                AdLogUtils.log(TAG, oldRecord.toString());
            }

            allRecorded.set(allFinish);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
