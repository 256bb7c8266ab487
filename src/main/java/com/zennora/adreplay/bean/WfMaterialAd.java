/*
 * Holds one stored ad record as a serializable bean and builds it from a database Cursor row.
 * fromCursor looks up each column by name and copies a value only when that column exists. A query
 * that selects fewer columns therefore still yields an object, with the other fields left at their
 * defaults (null, or 0 for adType and time).
 */
package com.zennora.adreplay.bean;

import android.database.Cursor;

import java.io.Serializable;

public class WfMaterialAd implements Serializable {

    public String adByteData;
    public String adSpaceId;
    public int adType;
    public String extraInfo;
    public String requestId;
    public String sdkType;
    public long time;
    public String title;
    public String viewData;

    /**
     * Reads the cursor's current row, so the caller must position the cursor first (for example
     * with moveToNext). getColumnIndex returns -1 for a missing column, which is why each read is
     * guarded and skipped rather than failing.
     */
    public static WfMaterialAd fromCursor(Cursor cursor) {
        WfMaterialAd ret = new WfMaterialAd();

        final int adByteDataColumn = cursor.getColumnIndex("adByteData");
        // The column is named adViewData but is stored into the viewData field.
        final int adViewDataColumn = cursor.getColumnIndex("adViewData");
        final int timeColumn = cursor.getColumnIndex("time");
        final int adTypeColumn = cursor.getColumnIndex("adType");
        final int sdkTypeColumn = cursor.getColumnIndex("sdkType");
        final int extraInfoColumn = cursor.getColumnIndex("extraInfo");
        final int adSpaceColumn = cursor.getColumnIndex("adSpaceId");
        final int requestId = cursor.getColumnIndex("requestId");
        final int titleColumn = cursor.getColumnIndex("title");

        if (adViewDataColumn != -1) {
            ret.viewData = cursor.getString(adViewDataColumn);
        }
        if (requestId != -1) {
            ret.requestId = cursor.getString(requestId);
        }
        if (adByteDataColumn != -1) {
            ret.adByteData = cursor.getString(adByteDataColumn);
        }
        if (timeColumn != -1) {
            ret.time = cursor.getLong(timeColumn);
        }
        if (titleColumn != -1) {
            ret.title = cursor.getString(titleColumn);
        }
        if (adTypeColumn != -1) {
            ret.adType = cursor.getInt(adTypeColumn);
        }
        if (sdkTypeColumn != -1) {
            ret.sdkType = cursor.getString(sdkTypeColumn);
        }
        if (extraInfoColumn != -1) {
            ret.extraInfo = cursor.getString(extraInfoColumn);
        }
        if (adSpaceColumn != -1) {
            ret.adSpaceId = cursor.getString(adSpaceColumn);
        }
        return ret;
    }
}
