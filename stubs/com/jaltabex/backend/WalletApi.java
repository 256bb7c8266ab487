// Stands in for the app's backend, wallet and trade calls that go through the app's gateway: the
// expose (boost) cards of people nearby and want-meet (/kxmbr/queryExposeCards, /kxmbr/expose).
// It keeps each account's cards and running exposure in memory. Cards are bought through the
// payment stand-ins, which never pay, so a test hands them out with grantExposeCards, as the
// operator would. A call without a session gets 401; LocalBackend serves it signed in.
// It also stands in for the wallet SDK's own gateway (the *.htm operations), which can't be had:
// bodies and answers sealed with its gateway key (see answer), wallet members in memory.
package com.jaltabex.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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
 * The wallet SDK's gateway (answer): every body and answer is sealed with the gateway key (AES/GCM,
 * Base64 of a 12-byte IV and the cipher text; LocalBackend hands the key to the app in the setting
 * wallet.gateway.key), the body's JSON holds the parameters, an answer is {resultCode "0",
 * resultObject} or a refusal (resultCode FAIL with errorCode and errorCodeDes, or LOGIN_EXPIRED):
 * <ul>
 * <li>/v3/thirdLogin.htm: the app's user (uhid, and its session id as outToken) becomes a wallet
 * member and gets a wallet token (memberId, outToken); a session that is not the user's is
 * refused (FAIL, AUTH_FAILED).</li>
 * <li>Answered to anyone (the home asks before its login ends): /home/queryConfig.htm (version 1,
 * no maintenance), /advert/querySwitch.htm and /advert/queryContents.htm (no adverts), and
 * /lxwallet/home/info.htm (the grid's categoryList that the operator published, publishHomeEntries;
 * empty till then).</li>
 * <li>The member's own need a wallet token (outToken), else LOGIN_EXPIRED: /realname/v3/queryInfo.htm
 * (loginName, the number masked; availableBalance; isSetDigitPwd N; not real-named),
 * /account/queryBalance.htm (availableBalance, frozenBalance), /home/queryRedPoint.htm (none).</li>
 * </ul>
 * Money comes in only by recharges, which end unpaid, so a test sets a balance with setBalance.
 */
public final class WalletApi {

    private final Map<String, JSONObject> cards = new ConcurrentHashMap<>();
    private final Accounts accounts;
    private final SecretKeySpec gatewayKey;
    /** Wallet members by uid, and the uid each wallet token was given to. */
    private final Map<String, JSONObject> members = new ConcurrentHashMap<>();
    private final Map<String, String> walletTokens = new ConcurrentHashMap<>();
    private final Map<String, Gateway> gateway = new LinkedHashMap<>();
    private final Map<String, Gateway> open = new LinkedHashMap<>();
    private volatile JSONArray homeEntries = new JSONArray();

    private interface Gateway {
        JSONObject answer(JSONObject params, JSONObject member) throws JSONException;
    }

    WalletApi(Accounts accounts) {
        this.accounts = accounts;
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        gatewayKey = new SecretKeySpec(key, "AES");
        gateway.put("/realname/v3/queryInfo.htm", (params, member) -> member);
        gateway.put("/account/queryBalance.htm", (params, member) -> new JSONObject()
                .put("availableBalance", member.get("availableBalance")).put("frozenBalance", "0.00"));
        gateway.put("/home/queryRedPoint.htm", (params, member) -> new JSONObject().put("redPoints", new JSONArray()));
        open.put("/home/queryConfig.htm", (params, member) -> new JSONObject().put("v", "1")
                .put("globalMaintain", "0").put("protocolChangeConfirm", "0"));
        open.put("/advert/querySwitch.htm", (params, member) -> null);
        open.put("/advert/queryContents.htm", (params, member) -> null);
        open.put("/lxwallet/home/info.htm", (params, member) ->
                new JSONObject().put("categoryList", new JSONArray(homeEntries.toString())));
    }

    /**
     * Publishes the wallet home's grid: categories {categoryName, subAppList of SPSubApp fields
     * (id, name, subAppType H5/NATIVE/APPLET, subAppTypeUrl, needLogin, ...)}, as the operator would.
     */
    public void publishHomeEntries(JSONArray categoryList) {
        homeEntries = categoryList;
    }

    /** The gateway key, Base64, as the setting wallet.gateway.key carries it. */
    String gatewayKey() {
        return Base64.getEncoder().encodeToString(gatewayKey.getEncoded());
    }

    /** Sets the wallet balance (yuan, as text) of the account's member, as its bookings would. */
    public void setBalance(String uid, String yuan) throws JSONException {
        member(uid).put("availableBalance", yuan);
    }

    /** Ends the wallet logins of the account: its wallet tokens are no longer taken. */
    public void endWalletLogins(String uid) {
        walletTokens.values().removeIf(uid::equals);
    }

    private JSONObject member(String uid) {
        return members.computeIfAbsent(uid, k -> {
            try {
                return new JSONObject().put("memberId", "M" + uid).put("availableBalance", "0.00")
                        .put("isSetDigitPwd", "N");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Answers a request of the wallet SDK's gateway; false for any other request. */
    boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean login = "/v3/thirdLogin.htm".equals(path);
        if (!login && !gateway.containsKey(path) && !open.containsKey(path)) {
            return false;
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        JSONObject reply;
        try {
            JSONObject params = body.length == 0 ? new JSONObject()
                    : new JSONObject(new String(open(body), StandardCharsets.UTF_8));
            String uid = walletTokens.get(params.optString("outToken"));
            if (login) {
                reply = thirdLogin(params);
            } else if (open.containsKey(path)) {
                reply = new JSONObject().put("resultCode", "0").put("resultObject", open.get(path).answer(params, null));
            } else if (uid == null) {
                reply = new JSONObject().put("resultCode", "LOGIN_EXPIRED").put("resultMessage", "登录已失效，请重新登录");
            } else {
                JSONObject member = member(uid);
                synchronized (member) {
                    reply = new JSONObject().put("resultCode", "0")
                            .put("resultObject", gateway.get(path).answer(params, member));
                }
            }
        } catch (Exception e) {
            reply = new JSONObject();
            try {
                reply.put("resultCode", "FAIL").put("errorCode", "BAD_REQUEST").put("errorCodeDes", String.valueOf(e));
            } catch (JSONException ignored) {
                // keeps the empty answer
            }
        }
        byte[] out = seal(reply.toString().getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
        return true;
    }

    private JSONObject thirdLogin(JSONObject params) throws JSONException {
        Accounts.Session session = accounts.session(params.optString("outToken", null));
        if (session == null || !session.account.uid.equals(params.optString("uhid"))) {
            return new JSONObject().put("resultCode", "FAIL").put("errorCode", "AUTH_FAILED")
                    .put("errorCodeDes", "the app's session is not valid");
        }
        JSONObject member = member(session.account.uid);
        String mobile = session.account.number.substring(session.account.number.indexOf(' ') + 1);
        synchronized (member) {
            member.put("loginName", mobile.length() < 7 ? mobile
                    : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
        }
        String token = UUID.randomUUID().toString();
        walletTokens.put(token, session.account.uid);
        return new JSONObject().put("resultCode", "0").put("resultObject",
                new JSONObject().put("memberId", member.get("memberId")).put("outToken", token));
    }

    private byte[] open(byte[] sealed) throws Exception {
        byte[] in = Base64.getDecoder().decode(new String(sealed, StandardCharsets.US_ASCII).trim());
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, gatewayKey, new GCMParameterSpec(128, in, 0, 12));
        return cipher.doFinal(in, 12, in.length - 12);
    }

    private byte[] seal(byte[] plain) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, gatewayKey, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plain);
            return Base64.getEncoder().encode(ByteBuffer.allocate(12 + sealed.length).put(iv).put(sealed).array());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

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
