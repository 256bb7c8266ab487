/*
 * Copies one row of an Android Cursor into a serializable ad record, matching each column by name
 * and leaving out columns that are absent.
 */
package ad.probe.data.model;

import android.database.Cursor;

import java.io.Serializable;

public class AdRecord implements Serializable {
    public String byteData;
    public long time;
    public String title;
    public int adType;
    public String sdkType;
    public String s2s_token;
    public String viewData;
    public String spaceId; //广告位ID
    public String extraInfo;

    /**
     * 获取广告对象
     * @param cursor 游标数据
     */
    public static AdRecord fromCursor(Cursor cursor) {
        // Only the row the cursor points at now is read, so the caller must move it to a valid row
        // first. getColumnIndex gives -1 for a missing column, and then the field keeps its
        // default: null for strings, 0 for time and adType.
        AdRecord adRecord = new AdRecord();
        // 原始数据
        int indexAdByteData = cursor.getColumnIndex("adByteData");
        int indexAdViewData = cursor.getColumnIndex("adViewData");
        // 时间戳
        int indexTime = cursor.getColumnIndex("time");
        // 广告类型和SDK类型
        int indexAdType = cursor.getColumnIndex("adType");
        int indexSdkType = cursor.getColumnIndex("sdkType");
        // 其他信息
        int indexExtraInfo = cursor.getColumnIndex("extraInfo");
        // 广告位ID
        int indexSpaceId = cursor.getColumnIndex("adSpaceId");
        // s2s
        int indexS2sToken = cursor.getColumnIndex("requestId");
        // title
        int indexTitle = cursor.getColumnIndex("title");
        // view data
        if (indexAdViewData != -1) {
            adRecord.viewData = cursor.getString(indexAdViewData);
        }
        // s2s
        if (indexS2sToken != -1) {
            // Column names and field names differ here: s2s_token is filled from the column named
            // requestId, byteData from adByteData and spaceId from adSpaceId.
            adRecord.s2s_token = cursor.getString(indexS2sToken);
        }
        // adByteData
        if (indexAdByteData != -1) {
            adRecord.byteData = cursor.getString(indexAdByteData);
        }
        // time
        if (indexTime != -1) {
            adRecord.time = cursor.getLong(indexTime);
        }
        // title
        if (indexTitle != -1) {
            adRecord.title = cursor.getString(indexTitle);
        }

        // AdType
        if (indexAdType != -1) {
            adRecord.adType = cursor.getInt(indexAdType);
        }
        if (indexSdkType != -1) {
            adRecord.sdkType = cursor.getString(indexSdkType);
        }
        // extraInfo
        if (indexExtraInfo != -1) {
            adRecord.extraInfo = cursor.getString(indexExtraInfo);
        }
        // 广告位ID
        if (indexSpaceId != -1) {
            adRecord.spaceId = cursor.getString(indexSpaceId);
        }

        return adRecord;
    }

}
