package unnamed;

import android.content.Context;

/**
 * Entry point of the stored ad-material records for the replay tool: init keeps the application
 * context for the record database, queryMaterialAds reads the records of one ad space, ad type and
 * time range through {@link DbDataQuery} and hands them (or the error) to the listener.
 */
public final class WfTagUtils {
    private static final WfTagUtils INSTANCE = new WfTagUtils();

    private final DbDataQuery query = new DbDataQuery();

    private WfTagUtils() {
    }

    public static WfTagUtils getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        if (context != null) {
            AdContext.setContext(context.getApplicationContext());
        }
    }

    /**
     * A null or empty space id and an ad type outside 1..5 do not filter; the time range filters
     * only when both bounds are positive (see AdDatabaseManager.queryAds).
     */
    public void queryMaterialAds(String adSpaceId, int adType, long startTime, long endTime,
                                 DbErrorListener listener) {
        query.queryRange(adSpaceId, adType, startTime, endTime, listener);
    }
}
