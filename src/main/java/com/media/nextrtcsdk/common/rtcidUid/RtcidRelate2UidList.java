/*
 * Keeps a persisted list of rtcid records in shared preferences, stored as JSON under one key. The
 * static methods load that JSON, parse it into this class and look up the entry for the current
 * uid, appid and appkey from NRS_RTCParameters. readRtcidUid copies a found entry's rtcid and key
 * into NRS_RTCParameters. writeRtcidUid stores the current parameters back, replacing any entry
 * with the same three values. isRtcidInActived checks whether the matching entry is missing,
 * invalid or expired.
 */
package com.media.nextrtcsdk.common.rtcidUid;

import android.text.TextUtils;

import com.media.nextrtcsdk.common.JsonTool;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.NRS_SPUtil;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <rtcid,uid> 关联信息
 *  一个appid+appkey对应多个rtcid
 *  一个uid对应一个rtcid
 *  一个rtcid对应一个key
 */
public class RtcidRelate2UidList {

    private static final String TAG = "RtcidRelate2UidList";

    /**
     * This is the only serialized field. It can come back null from JSON that lacks it, which is
     * why the instance methods check for null.
     */
    List<RtcidUid> relateList = new ArrayList<RtcidUid>();

    public static boolean isRtcidInActived() {
        // Starts as true, so no stored JSON, no matching entry, an rtcid of zero or below, or any
        // exception all count as inactive.
        boolean bInActived = true;
        try {
            String jsonRES = NRS_SPUtil.getString(NRS_SPUtil.SCENE.Rtcinfo, "key_rtc_id_with_uid_list", "");
            if (!TextUtils.isEmpty(jsonRES)) {
                RtcidRelate2UidList rres = RtcidRelate2UidList.parse(jsonRES);

                RtcidUid rtcidInfo = rres.getRtcidInfoByUid(NRS_RTCParameters.getUserid(), NRS_RTCParameters.getAppid(), NRS_RTCParameters.getAppkey());
                if (null != rtcidInfo && !rtcidInfo.isInvalid()) {
                    // Once a valid entry is found, the result depends only on its dates.
                    bInActived = rtcidInfo.isExpired();
                }

            }
        } catch (Exception e) {
        }

        if (bInActived)
            NRS_LogUtil.w(TAG, "Rtcid is inactived because uid has not been found OR rtcid is expired.");

        return bInActived;
    }

    /**
     * Returns true only when a matching entry exists. If the stored JSON is empty,
     * NRS_RTCParameters is left untouched.
     */
    public static boolean readRtcidUid() {
        boolean bok = false;
        try {
            String jsonRES = NRS_SPUtil.getString(NRS_SPUtil.SCENE.Rtcinfo, "key_rtc_id_with_uid_list", "");
            NRS_LogUtil.i(TAG, "read rtcids json:" + jsonRES);
            if (!TextUtils.isEmpty(jsonRES)) {
                RtcidRelate2UidList rres = RtcidRelate2UidList.parse(jsonRES);

                RtcidUid rtcidInfo = rres.getRtcidInfoByUid(NRS_RTCParameters.getUserid(), NRS_RTCParameters.getAppid(), NRS_RTCParameters.getAppkey());
                if (null != rtcidInfo) {
                    NRS_RTCParameters.setRtcid(rtcidInfo.rtcid);
                    NRS_RTCParameters.setRtckey(rtcidInfo.rtckey);
                    bok = true;
                } else {
                    // Stored JSON with no entry for this user clears the rtcid and key to 0, which
                    // isInvalid treats as invalid.
                    NRS_RTCParameters.setRtcid(0L);
                    NRS_RTCParameters.setRtckey(0L);
                }

            }

        } catch (Exception e) {
        }

        return bok;
    }

    /**
     * Call this after NRS_RTCParameters holds the rtcid and key to keep. The new record is stamped
     * with the current time, so writing again resets its expiry.
     */
    public static void writeRtcidUid() {
        NRS_SPUtil.SCENE scene = NRS_SPUtil.SCENE.Rtcinfo;
        String jsonRES = NRS_SPUtil.getString(scene, "key_rtc_id_with_uid_list", "");

        RtcidRelate2UidList rres;
        rres = RtcidRelate2UidList.parse(jsonRES);
        // If the stored JSON does not parse to a list, a new list is started, which drops any
        // unreadable stored content.
        if(null == rres)
            rres = new RtcidRelate2UidList();

        rres.addRtcidInfo(new RtcidUid(NRS_RTCParameters.getRtcid(),
                NRS_RTCParameters.getRtckey(),
                NRS_RTCParameters.getUserid(),
                NRS_RTCParameters.getAppid(),
                NRS_RTCParameters.getAppkey()));


        jsonRES = toJson(rres);
        NRS_SPUtil.saveValue(scene, "key_rtc_id_with_uid_list", jsonRES);
        NRS_LogUtil.i(TAG, "write rtcids json:" + jsonRES);
    }

    public static String toJson(RtcidRelate2UidList lst) {
        return JsonTool.toJson(lst);
    }

    public static RtcidRelate2UidList parse(String strJson) {
        return JsonTool.fromJson(strJson, RtcidRelate2UidList.class);
    }

    /***
     * 一个uid对应一个rtcid
     */
    public void addRtcidInfo(RtcidUid rtcidInfo) {
        // The list can be null after JSON parsing, so it is created on demand before adding.
        if (null == relateList)
            relateList = new ArrayList<RtcidUid>();

        RtcidUid target = null;

        for (RtcidUid ruid : relateList) {
            // uid and appid are compared by value and appkey by content, so an entry with the same
            // three values counts as a duplicate.
            if (ruid.uid == rtcidInfo.uid && ruid.appkey.equals(rtcidInfo.appkey) && ruid.appid == rtcidInfo.appid) {
                target = ruid;
                break;
            }
        }

        if (null != target)
            relateList.remove(target);

        // The replaced entry is removed and the new one is appended at the end. The list therefore
        // keeps at most one entry per uid, appid and appkey when filled through this method.
        relateList.add(rtcidInfo);
    }

    /**
     * Returns the first entry whose uid, appid and key all match, or null. The int appid field is
     * widened to long for the comparison.
     */
    public RtcidUid getRtcidInfoByUid(long uid, long appid, String strKey) {
        if (null == relateList)
            return null;

        for (RtcidUid r : relateList) {
            if (r.uid == uid && r.appkey.equals(strKey) && r.appid == appid)
                return r;
        }
        return null;
    }
}
