package com.velvilor.wallet.bizbase.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velvilor.core.other.SPContextProvider;
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIUser;

/**
 * Key-value stores of the wallet: one global store, and one personal store per wallet member.
 */
public class SPStoreFactory {
    private static final String GLOBAL_STORE = "sp_wallet_global_store";
    private static final String PERSONAL_STORE_PREFIX = "sp_wallet_personal_store_";

    /**
     * A string store backed by one SharedPreferences file.
     */
    public static class SPStore {
        private final String mName;

        SPStore(String name) {
            mName = name;
        }

        private SharedPreferences prefs() {
            return SPContextProvider.getInstance().getApplication()
                    .getSharedPreferences(mName, Context.MODE_PRIVATE);
        }

        /** The stored value, or null when the key is absent. */
        public String get(String key) {
            return prefs().getString(key, null);
        }

        public void set(String key, String value) {
            prefs().edit().putString(key, value).apply();
        }

        public void remove(String key) {
            prefs().edit().remove(key).apply();
        }
    }

    private static volatile SPStore sGlobalStore;

    public static SPStore globalStore() {
        if (sGlobalStore == null) {
            synchronized (SPStoreFactory.class) {
                if (sGlobalStore == null) {
                    sGlobalStore = new SPStore(GLOBAL_STORE);
                }
            }
        }
        return sGlobalStore;
    }

    /**
     * The store of the signed-in member; while logged out, values go to a shared "anonymous" store.
     */
    public static SPStore createPersonalStore() {
        String memberId = null;
        if (SPModuleServiceManager.getInstance().getAuthService() != null) {
            SPIUser user = SPModuleServiceManager.getInstance().getAuthService().getUserInfo();
            if (user != null) {
                memberId = user.getMemberId();
            }
        }
        return new SPStore(PERSONAL_STORE_PREFIX + (TextUtils.isEmpty(memberId) ? "anonymous" : memberId));
    }
}
