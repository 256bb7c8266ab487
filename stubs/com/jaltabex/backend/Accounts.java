// Stands in for the app's backend: its account service (SMS sign-in, accounts, sessions and their
// keys), which can't be had. It keeps everything in memory; LocalBackend serves it over HTTP.
package com.jaltabex.backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Accounts by phone number, the SMS codes sent to them and the sessions opened for them.
 * <ul>
 * <li>A sent code is six random digits, kept in an outbox by number; nothing is delivered, so a
 * test reads the code the way the user would read the SMS ({@link #sms}).</li>
 * <li>A code that matches is used up and exchanged for a one-time auth key, which the sign-in
 * ({@code auth_login}) exchanges for a session: a session id, a refresh key and the session's
 * AES key and iv (16 characters each; the app encrypts with their UTF-8 bytes, AES/CBC/PKCS5).</li>
 * <li>The access-key exchange gives a session a new key and iv for its id and refresh key.</li>
 * <li>A signed-in request names uid and sessionId; its token (values chosen here with the app's
 * EncryptManager, the library's rule not being in the sources) is "uid|millis" encrypted with
 * the session's key and iv, hex-coded, and must name the same uid.</li>
 * </ul>
 */
final class Accounts {

    static final class Account {
        final String number;
        final String uid;
        final String exid;
        /** The profile (UserProp fields: nickname, headIconUrl, headImgUrl, sex, ...). */
        final JSONObject profile;
        final long created = System.currentTimeMillis();
        int logins;

        Account(String number, String uid, String exid, JSONObject profile) {
            this.number = number;
            this.uid = uid;
            this.exid = exid;
            this.profile = profile;
        }
    }

    static final class Session {
        final String id;
        final String refreshKey;
        final Account account;
        volatile String key;
        volatile String iv;

        Session(String id, String refreshKey, Account account) {
            this.id = id;
            this.refreshKey = refreshKey;
            this.account = account;
        }
    }

    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextUid = new AtomicLong(100_001);
    private final Map<String, String> outbox = new ConcurrentHashMap<>();
    private final Map<String, String> authKeys = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    static String number(String countryCode, String mobile) {
        return countryCode + " " + mobile;
    }

    private String text(int length, String alphabet) {
        StringBuilder out = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            out.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return out.toString();
    }

    /** Sends a new code to the number: it replaces the one the number had. */
    void sendCode(String number) {
        outbox.put(number, text(6, "0123456789"));
    }

    /** The last code sent to the number and not used yet, or null. */
    String sms(String number) {
        return outbox.get(number);
    }

    boolean codeSent(String number) {
        return outbox.containsKey(number);
    }

    /** An auth key for the number when the code is the one sent (which is then used up), else null. */
    String verify(String number, String code) {
        if (code == null || !outbox.remove(number, code)) {
            return null;
        }
        String authKey = text(32, ALNUM);
        authKeys.put(authKey, number);
        return authKey;
    }

    /** An account with a profile, as one made before (on another device). */
    Account register(String number, JSONObject profile) {
        return accounts.computeIfAbsent(number, n -> new Account(n, String.valueOf(nextUid.getAndIncrement()),
                text(16, ALNUM), profile));
    }

    Account account(String number) {
        return accounts.get(number);
    }

    /** The accounts, oldest first. */
    java.util.List<Account> all() {
        java.util.List<Account> all = new java.util.ArrayList<>(accounts.values());
        all.sort((a, b) -> Long.compare(Long.parseLong(a.uid), Long.parseLong(b.uid)));
        return all;
    }

    /** Opens a session for the auth key's number (a new account with an empty profile if it had none). */
    Session login(String authKey) {
        String number = authKey == null ? null : authKeys.remove(authKey);
        if (number == null) {
            return null;
        }
        Account account = register(number, new JSONObject());
        account.logins++;
        Session session = new Session(text(32, ALNUM), text(32, ALNUM), account);
        renew(session);
        sessions.put(session.id, session);
        return session;
    }

    /** A new key and iv for the session. */
    void renew(Session session) {
        session.key = text(16, ALNUM);
        session.iv = text(16, ALNUM);
    }

    /** New keys for every session of the account, which the app is not told (its keys expire). */
    void expireKeys(String uid) {
        for (Session session : sessions.values()) {
            if (session.account.uid.equals(uid)) {
                renew(session);
            }
        }
    }

    Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    /** Whether the token was made with the session's key and names its uid. */
    boolean tokenValid(Session session, String token) {
        byte[] plain = decrypt(session, hex(token));
        if (plain == null) {
            return false;
        }
        String text = new String(plain, StandardCharsets.UTF_8);
        int bar = text.indexOf('|');
        return bar > 0 && text.substring(0, bar).equals(session.account.uid);
    }

    /** A body encrypted with the session's key, decrypted; null when it isn't. */
    byte[] decrypt(Session session, byte[] data) {
        if (session == null || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(session.key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(session.iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** The sign-in answer (the app's LoginResult) for a session. */
    JSONObject loginResult(Session session) throws JSONException {
        Account account = session.account;
        JSONObject result = new JSONObject(account.profile.toString());
        String[] phone = account.number.split(" ", 2);
        result.put("uid", Long.parseLong(account.uid))
                .put("uidStr", account.uid)
                .put("exid", account.exid)
                .put("ic", phone[0])
                .put("phone", phone[1])
                .put("account", account.uid)
                .put("sessionId", session.id)
                .put("refreshKey", session.refreshKey)
                .put("skey", session.key)
                .put("iv", session.iv)
                // 0 for an account made by this sign-in, as MyUserInfo reads it (1 by default).
                .put("newUser", account.logins == 1 && account.profile.length() == 0 ? 0 : 1)
                .put("newRegUser", account.profile.length() == 0 ? 1 : 0);
        return result;
    }

    /** The profile answer (UserProp and ApiUserProfile.Response.Data) of an account. */
    JSONObject profile(Account account) throws JSONException {
        String[] phone = account.number.split(" ", 2);
        return new JSONObject(account.profile.toString())
                .put("uid", account.uid)
                .put("exid", account.exid)
                .put("phone", phone[1])
                .put("initedTime", account.created);
    }

    static byte[] hex(String text) {
        if (text == null || text.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[text.length() / 2];
        try {
            for (int i = 0; i < out.length; i++) {
                out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return out;
    }
}
