package unnamed;

import android.content.ContentValues;
import android.net.Uri;

import com.jaltabex.lxy.core.Global;

/**
 * Inserts many rows through the provider in one call. The action name tags the log line.
 */
public final class BulkInsertHelper {

    private static final String TAG = "BulkInsertHelper";

    private BulkInsertHelper() {
    }

    /**
     * @param refreshRequestStatus when true, the contact request counters are refreshed after the
     *                             insert (the callers insert into the contact request table)
     * @return the number of rows inserted
     */
    public static int bulkInsert(String action, Uri uri, ContentValues[] values, boolean refreshRequestStatus) {
        if (values == null || values.length == 0) {
            return 0;
        }
        int count = 0;
        try {
            count = Global.getAppShared().getApplication().getContentResolver().bulkInsert(uri, values);
        } catch (Throwable t) {
            LogUtil.logErrorMessage(TAG, action + " bulkInsert failed", t, 0);
        }
        LogUtil.debug(TAG, action + " inserted " + count + "/" + values.length);
        if (refreshRequestStatus && count > 0) {
            try {
                Global.getAppManager().getContactRequestStatus().updateContactRequestStatusOnDataChanged(false);
            } catch (Throwable t) {
                LogUtil.debug(TAG, "refresh failed: " + t);
            }
        }
        return count;
    }
}
