/*
 * Reads ad records from the local database for a session and hands the list to a callback. Both
 * queries open the database, query, call the callback while it is still open, then close it; any
 * Throwable, including one thrown by the callback, is logged, the database is closed, and the
 * callback is not told.
 */
package unnamed;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import ad.probe.data.model.AdRecord;

import java.util.List;

public class DbDataQuery implements DbExecutor {


    @Override
    public void queryAll(String sessionId, final ActionCallback callback) {
        // Without a context the query is skipped silently and the callback is never invoked.
        if (null == AdContext.getContext()) {
            return;
        }
        AdDatabaseManager dbManager = AdDatabaseManager.getInstance(AdContext.getContext());
        if (null == dbManager) {
            AdLogUtils.error("发生错误 dbManager == null ");
            return;
        }

        try {
            dbManager.openDatabase();
            List<AdRecord> list = dbManager.getAdsByRequestId(sessionId);
            if (null != callback) {
                callback.updateData(list);
            }
        } catch (Throwable throwable) {
            try {
                AdLogUtils.error(throwable.getMessage());
            } finally {
                try {
                    dbManager.closeHelper();
                } catch (Throwable throwable1) {
                    AdLogUtils.error("关闭数据库时发生错误" + throwable1.getMessage());
                }
            }

            // Returning here keeps the close below from running a second time.
            return;
        }
        try {
            dbManager.closeHelper();
        } catch (Throwable throwable) {
            AdLogUtils.error("关闭数据库时发生错误" + throwable.getMessage());
        }

    }

    @Override
    public void queryRange(String sessionId, int sspType, long startTime, long endTime,
                           final ActionCallback callback) {
        // Unlike queryAll, a missing context is reported, but only to callbacks that also
        // implement DbErrorListener.
        if (null == AdContext.getContext()) {
            if (null != callback){
                if (callback instanceof DbErrorListener){
                    DbErrorListener dbErrorListener = (DbErrorListener) callback;
                    dbErrorListener.dbActionError("传入的context为null，确认是否初始化成功");
                }
            }
            return;
        }
        AdDatabaseManager dbManager = AdDatabaseManager.getInstance(AdContext.getContext());
        // A null manager is only logged; the callback hears nothing.
        if (null == dbManager) {
            AdLogUtils.error("发生错误 dbManager == null ");
            return;
        }

        try {
            dbManager.openDatabase();
            // sspType and the time bounds go straight through; how the range is matched is decided
            // inside queryAds.
            List<AdRecord> list = dbManager.queryAds(sessionId, sspType, startTime, endTime);
            if (null != callback) {
                callback.updateData(list);
            }
        } catch (Throwable throwable) {
            try {
                AdLogUtils.error("发生错误" + throwable.getMessage());
            } finally {
                try {
                    dbManager.closeHelper();
                } catch (Throwable throwable1) {
                    AdLogUtils.error("关闭数据库时发生错误" + throwable1.getMessage());
                }
            }

            return;
        }
        try {
            dbManager.closeHelper();
        } catch (Throwable throwable) {
            AdLogUtils.error("关闭数据库时发生错误" + throwable.getMessage());
        }

    }
}
