package unnamed;

import android.text.TextUtils;

import com.jaltabex.lxy.core.Global;

import org.json.JSONObject;

/**
 * Brings the logged-in account's data up to date after login and on each main tab start.
 * syncUserInfo checks the login result's user JSON and refreshes the user's own contact info;
 * prepare and sync run the account's data sync at most once per process and account unless forced.
 */
public final class AccountSyncManager {

    private static final String TAG = "AccountSyncManager";

    /** syncUserInfo: done. */
    public static final int RESULT_OK = 0;
    /** syncUserInfo: the JSON carries no uid. */
    public static final int RESULT_NO_USER = 1;
    /** syncUserInfo: the JSON belongs to another account than the logged-in one. */
    public static final int RESULT_OTHER_ACCOUNT = 2;
    /** syncUserInfo: the refresh failed. */
    public static final int RESULT_FAILED = 3;

    private static String syncedUid;

    private AccountSyncManager() {
    }

    public static int syncUserInfo(JSONObject userInfo) {
        String uid = userInfo == null ? null : userInfo.optString("uid", null);
        if (TextUtils.isEmpty(uid)) {
            LogUtil.info(TAG, "syncUserInfo: no uid");
            return RESULT_NO_USER;
        }
        try {
            String accountUid = Global.getAppManager().getAccount().getAccountUid();
            if (!TextUtils.isEmpty(accountUid) && !accountUid.equals(uid)) {
                LogUtil.info(TAG, "syncUserInfo: uid is not the logged-in account");
                return RESULT_OTHER_ACCOUNT;
            }
            Global.getAppManager().getContact().updateUseInfoFromServer();
            return RESULT_OK;
        } catch (Throwable e) {
            LogUtil.logErrorMessage(TAG, "syncUserInfo failed", e, 0);
            return RESULT_FAILED;
        }
    }

    /**
     * With force, the next sync runs even if this account was synced already in this process.
     */
    public static synchronized void prepare(boolean force) {
        if (force) {
            syncedUid = null;
        }
    }

    /**
     * Syncs the account's data on the main process, then runs done (may be null). Without force
     * it is skipped, done included, when the same account was synced already.
     */
    public static void sync(boolean force, String uid, Runnable done) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        synchronized (AccountSyncManager.class) {
            if (!force && uid.equals(syncedUid)) {
                return;
            }
            syncedUid = uid;
        }
        try {
            Global.getAppManager().getSync().syncOnMainProcess(force);
            Global.getAppManager().getContact().updateUseInfoFromServer();
        } catch (Throwable e) {
            synchronized (AccountSyncManager.class) {
                syncedUid = null;
            }
            LogUtil.logErrorMessage(TAG, "sync failed", e, 0);
            return;
        }
        if (done != null) {
            done.run();
        }
    }
}
