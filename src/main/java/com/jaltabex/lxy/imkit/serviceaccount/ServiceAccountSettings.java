/*
 * Reads settings for a chat from a ContactInfoItem's session and support config values through
 * SessionConfigChecker. Writes settings by sending a FlagUpdateRequest that carries the chat id,
 * the account uid, a bit and an op. Each update method turns a boolean into a bit and an op and
 * passes them to sendFlagUpdate. On a zero resultCode, sendFlagUpdate requests a sync through the
 * app manager before telling the optional callback the outcome.
 */
package com.jaltabex.lxy.imkit.serviceaccount;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;

import org.json.JSONObject;

import unnamed.FlagUpdateRequest;
import unnamed.SessionConfigChecker;

import jaltabex.lxy.volley.dao.DaoException;

public class ServiceAccountSettings {
    /**
     * Outcome hooks for sendFlagUpdate; onError covers a non-zero resultCode, a Volley error, and
     * a DaoException thrown while sending.
     */
    public interface SettingCallback {
        void onSuccess();
        void onError();
    }

    // Sends a flag change for the chat and triggers a sync when the server accepts it
    public static void sendFlagUpdate(final ContactInfoItem item, final int bit, final int op, @Nullable final SettingCallback callback) {
        FlagUpdateRequest request = new FlagUpdateRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject res) {
                // optInt yields 0 when resultCode is absent or not a number, so such a response
                // takes the success path.
                int resultCode = res.optInt("resultCode");
                if (resultCode == 0) {
                    // The sync is requested before onSuccess runs, so a callback sees it already
                    // started.
                    Global.getAppManager().getSync().syncOnMainProcess(false);
                }
                if (callback != null) {
                    if (resultCode == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onError();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
        try {
            request.send(item.getChatId(), Global.getAppManager().getAccount().getAccountUid(), bit, op);
        } catch (DaoException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    public static boolean isSessionFlagSetE(ContactInfoItem item) {
        return SessionConfigChecker.hasFlag(item.getSessionConfig());
    }

    public static boolean isSessionFlagSetF(ContactInfoItem item) {
        return SessionConfigChecker.hasFlagF(item.getSessionConfig());
    }

    public static boolean isSessionFlagSetG(ContactInfoItem item) {
        return SessionConfigChecker.hasFlagG(item.getSessionConfig());
    }

    /**
     * Returns true when isEmpty reports the session config as not empty.
     * isSupportFlagSetSessionClear, isSupportBit128Enabled and isSupportFlagSetG require this
     * before they test the support config.
     */
    public static boolean isSessionFlagClear(ContactInfoItem item) {
        return !SessionConfigChecker.isEmpty(item.getSessionConfig());
    }

    public static boolean isSupportFlagSetSessionClear(ContactInfoItem item) {
        return isSessionFlagClear(item) && SessionConfigChecker.hasFlag(item.getSupportConfig());
    }

    public static boolean isSupportBit128Enabled(ContactInfoItem item) {
        return isSessionFlagClear(item) && SessionConfigChecker.hasBit(item.getSupportConfig(), 128);
    }

    public static boolean isSupportFlagSetG(ContactInfoItem item) {
        return isSessionFlagClear(item) && SessionConfigChecker.hasFlagG(item.getSupportConfig());
    }

    /**
     * Unlike the other support checks, this one skips the session gate and returns the isEmpty
     * result for the support config directly.
     */
    public static boolean isSupportFlagSet(ContactInfoItem item) {
        return SessionConfigChecker.isEmpty(item.getSupportConfig());
    }

    /**
     * Only updateMuteSetting passes a callback, so the outcome of the other three updates reaches
     * no caller.
     */
    public static void updateTopSetting(ContactInfoItem item, boolean isTop) {
        sendFlagUpdate(item, 1, isTop ? 1 : 0, null);
    }

    public static void updateFollowSetting(ContactInfoItem item, boolean isFollowed) {
        sendFlagUpdate(item, 0, isFollowed ? 1 : 0, null);
    }

    /**
     * Block and mute invert the boolean: updateBlockSetting(item, true) sends bit 7 with op 0, and
     * false sends op 1. Top and follow send op 1 for true.
     */
    public static void updateBlockSetting(ContactInfoItem item, boolean isBlocked) {
        sendFlagUpdate(item, 7, isBlocked ? 0 : 1, null);
    }

    public static void updateMuteSetting(ContactInfoItem item, boolean isEnabled, @Nullable final SettingCallback callback) {
        sendFlagUpdate(item, 3, isEnabled ? 0 : 1, callback);
    }
}
