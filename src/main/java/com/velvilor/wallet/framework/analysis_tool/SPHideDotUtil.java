package com.velvilor.wallet.framework.analysis_tool;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The tracking session of a wallet visit: each entry into the wallet home starts a new session,
 * recorded with where the user came from.
 */
public class SPHideDotUtil {
    private static volatile String sSessionId;
    private static volatile boolean sTaiChiSecurityDES;

    public static void createNewSession(Context context, String source, String channel) {
        sSessionId = UUID.randomUUID().toString();
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sSessionId);
        params.put("source", source == null ? "" : source);
        params.put("channel", channel == null ? "" : channel);
        params.put("securityDES", String.valueOf(sTaiChiSecurityDES));
        SPAnalyUtils.addEvent(context, "walletSession", params, 1);
    }

    public static String getSessionId() {
        return sSessionId;
    }

    /** Host switch for the DES protection of tracking data, recorded with each session. */
    public static void setTaiChiSecurityDES(boolean enable) {
        sTaiChiSecurityDES = enable;
    }

    public static boolean isTaiChiSecurityDES() {
        return sTaiChiSecurityDES;
    }
}
