// Stands in for the app's backend, wallet and trade calls that go through the app's gateway: the
// expose (boost) cards of people nearby and want-meet (/kxmbr/queryExposeCards, /kxmbr/expose).
// It keeps each account's cards and running exposure in memory. Cards are bought through the
// payment stand-ins, which never pay, so a test hands them out with grantExposeCards, as the
// operator would. A call without a session gets 401; LocalBackend serves it signed in.
package com.jaltabex.backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers in the shape of ExposeCardBanner (exposeCards, exposeMin, endTime, exposeCounts,
 * visitCounts, addFriendCounts, exposeScore, isCompensate, compensateSeconds), per account and
 * scene (0 people nearby, 1 want meet, as the app sends it).
 * <ul>
 * <li>/kxmbr/queryExposeCards: the account's cards and exposure for the scene.</li>
 * <li>/kxmbr/expose: uses one card: the exposure runs exposeMin minutes from now, or from the end of
 * the one running (a chosen rule); without a card it is refused with 1101, which the app reads
 * as NEED_ITEMS.</li>
 * </ul>
 */
public final class WalletApi {

    private final Map<String, JSONObject> cards = new ConcurrentHashMap<>();

    /** The endpoints, by path. */
    Map<String, LocalBackend.Handler> routes() {
        Map<String, LocalBackend.Handler> routes = new LinkedHashMap<>();
        routes.put("/kxmbr/queryExposeCards", call -> copy(banner(call.user, call.param("scene"))));
        routes.put("/kxmbr/expose", this::expose);
        return routes;
    }

    /**
     * Gives the account count expose cards for the scene, each exposing it for minutes minutes (as
     * the operator would, the purchase being unpaid here).
     */
    public void grantExposeCards(String uid, int scene, int count, int minutes) throws JSONException {
        JSONObject banner = banner(uid, String.valueOf(scene));
        synchronized (banner) {
            banner.put("exposeCards", banner.optInt("exposeCards") + count).put("exposeMin", minutes);
        }
    }

    private JSONObject expose(LocalBackend.Call call) throws JSONException {
        JSONObject banner = banner(call.user, call.param("scene"));
        synchronized (banner) {
            int left = banner.optInt("exposeCards");
            if (left <= 0) {
                throw new LocalBackend.Refusal(1101, "no expose card left");
            }
            long from = Math.max(call.time, banner.optLong("endTime"));
            banner.put("exposeCards", left - 1)
                    .put("endTime", from + banner.optInt("exposeMin") * 60_000L);
            return copy(banner);
        }
    }

    private JSONObject banner(String uid, String scene) {
        String key = uid + "/" + ("1".equals(scene) ? "1" : "0");
        return cards.computeIfAbsent(key, k -> {
            try {
                return new JSONObject().put("exposeCards", 0).put("exposeMin", 0).put("endTime", 0L)
                        .put("exposeCounts", 0).put("visitCounts", 0).put("addFriendCounts", 0)
                        .put("exposeScore", 0).put("isCompensate", 0).put("compensateSeconds", 0);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static JSONObject copy(JSONObject banner) throws JSONException {
        synchronized (banner) {
            return new JSONObject(banner.toString());
        }
    }
}
