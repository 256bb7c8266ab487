/*
 * Holds the request, exposure and click state and the ecpm for one ad slot, with merge folding
 * newer partial data into it.
 */
package com.zennora.business.core.record;

import android.text.TextUtils;

public class AdRecord {

    public int slotType;
    public String adsenseId;
    /**
     * Null means unknown; merge never replaces a flag that is already TRUE.
     */
    public Boolean alreadyRequest = null;
    public Boolean alreadyExposure = null;
    public Boolean alreadyClick = null;
    public String ecpm;

    public AdRecord(int slotType, String adsenseId, Boolean alreadyRequest, Boolean alreadyExposure,
                    Boolean alreadyClick, String ecpm) {
        this.slotType = slotType;
        this.adsenseId = adsenseId;
        this.alreadyRequest = alreadyRequest;
        this.alreadyExposure = alreadyExposure;
        this.alreadyClick = alreadyClick;
        this.ecpm = ecpm;
    }

    /**
     * 合并数据
     *
     * @param adRecord 新的记录
     * @return 数据是否有更新
     */
    public boolean merge(AdRecord adRecord) {
        boolean hasUpdate = false;
        // Slot type and ad sense id are always overwritten by the incoming record, even when no
        // other field changes and hasUpdate stays false.
        slotType = adRecord.slotType;
        adsenseId = adRecord.adsenseId;
        // A non-null incoming flag replaces any current value other than TRUE; for example,
        // current null with incoming FALSE becomes FALSE and counts as an update.
        if (adRecord.alreadyRequest != null && alreadyRequest != Boolean.TRUE) {
            hasUpdate = true;
            alreadyRequest = adRecord.alreadyRequest;
        }
        if (adRecord.alreadyExposure != null && alreadyExposure != Boolean.TRUE) {
            hasUpdate = true;
            alreadyExposure = adRecord.alreadyExposure;
        }
        if (adRecord.alreadyClick != null && alreadyClick != Boolean.TRUE) {
            hasUpdate = true;
            alreadyClick = adRecord.alreadyClick;
        }
        // Only the first non-empty ecpm is kept; later values are ignored.
        if (!TextUtils.isEmpty(adRecord.ecpm) && TextUtils.isEmpty(ecpm)) {
            hasUpdate = true;
            ecpm = adRecord.ecpm;
        }

        return hasUpdate;
    }

    @Override
    public String toString() {
        return "AdRecord{" +
                "slotType=" + slotType +
                ", adsenseId='" + adsenseId + '\'' +
                ", alreadyRequest=" + alreadyRequest +
                ", alreadyExposure=" + alreadyExposure +
                ", alreadyClick=" + alreadyClick +
                ", ecpm='" + ecpm + '\'' +
                '}';
    }
}
