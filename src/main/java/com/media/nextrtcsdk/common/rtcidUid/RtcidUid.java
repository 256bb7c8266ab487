/*
 * Holds one rtcid record: the id, its key, the owning uid, appid and appkey, the server type, and
 * registration and expiration timestamps. The constructor stamps the current time as the
 * registration date and that time plus ten days as the expiration date. isExpired parses both
 * dates back to decide whether the record is still usable. Records are built in
 * RtcidRelate2UidList and stored as JSON.
 */
package com.media.nextrtcsdk.common.rtcidUid;

import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 仅仅用来保存 rtcid uid 对照关系，从NRS_RTCParameters中获取rtcid key
 */
public class RtcidUid {

    private static final String TAG = "RtcidUid";

    public long rtcid;
    public long rtckey;
    public int appid;
    public String appkey;
    public long uid;
    public String env;//register environment
    public String registerdate;
    public String expirationdate;

    /**
     * 过期时间 10天
     */
    final long EXPIRATIONDURATION = 10 * 1000 * 60 * 60 * 24; //10 days
    /**
     * Timestamps have whole-second precision and a two-digit year. One formatter is shared by all
     * instances for both formatting and parsing.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");


    public RtcidUid(long rtcid, long rtckey, long uid, int appid, String appkey) {
        this.rtcid = rtcid;
        this.rtckey = rtckey;
        this.uid = uid;
        this.appid = appid;
        this.appkey = appkey;


        this.env = NRS_RTCParameters.getServerType();


        this.registerdate = simpleDateFormat.format(System.currentTimeMillis());
        // The duration is 10 × 1000 × 60 × 60 × 24 = 864,000,000 ms, which fits in an int, so the
        // multiplication does not overflow.
        this.expirationdate = simpleDateFormat.format(System.currentTimeMillis() + EXPIRATIONDURATION);

    }

    /**
     * Returns true when the dates cannot be parsed, when the registration date lies in the future,
     * or when the current time is more than ten days past the stored expiration date.
     */
    public boolean isExpired() {
        boolean bexpired = true;
        try {
            Date dRegisterDate = simpleDateFormat.parse(this.registerdate);
            long lregisterdate = dRegisterDate.getTime();
            Date dexpirationdate = simpleDateFormat.parse(this.expirationdate);
            long lexpirationdate = dexpirationdate.getTime();

            bexpired = System.currentTimeMillis() < lregisterdate;

            // The check is measured from the expiration date. For a record registered at time T,
            // expiring at T+10 days: at T+15 days the gap is 5 days and the record is active; at
            // T+21 days the gap is 11 days and it is expired.
            if (System.currentTimeMillis() - lexpirationdate > EXPIRATIONDURATION) {
                bexpired = true;
            }

        } catch (Exception e) {
        }

        NRS_LogUtil.i(TAG, "rtcid[" + this.rtcid + " uid:" + this.uid + "] is "+ (bexpired?"expired" : "actived"));
        return bexpired;
    }

    public boolean isInvalid() {
        // A zero rtcid, which readRtcidUid writes when nothing matches, counts as invalid.
        return rtcid <= 0;
    }

}
