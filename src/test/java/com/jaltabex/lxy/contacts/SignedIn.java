package com.jaltabex.lxy.contacts;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.Message;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.user.Exid;
import com.jaltabex.lxy.user.MyUserInfo;
import com.jaltabex.lxy.user.ServerKey;
import com.jaltabex.lxy.user.Uid;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A user signed in on this device, handed to the app as its login ends (UserManager.login). With
 * {@link #as} the stand-in backend opens no session, so nothing the app asks the server for on this
 * user's behalf succeeds; {@link #onServer} signs an account of the stand-in backend in through its
 * SMS sign-in, and the app's requests go through signed in with the session it opened (the test
 * class turns on the ShadowEncrypt and ShadowMessage shadows).
 */
public final class SignedIn {
    private SignedIn() {
    }

    public static MyUserInfo as(String uid, String nickname) {
        return as(uid, nickname, 0);
    }

    /** kidsModeCfg 1: the account has teenager mode on. */
    public static MyUserInfo as(String uid, String nickname, int kidsModeCfg) {
        MyUserInfo info = user(uid, "x" + uid, nickname);
        info.setKidsModeCfg(kidsModeCfg);
        info.setServerKey(new ServerKey(null, null));
        info.setSessionId("");
        info.setRefreshKey("");
        signIn(info);
        return info;
    }

    /** Sign-ins of this JVM by server and number: the server sends a number one code a minute. */
    private static final java.util.Map<String, JSONObject> LOGINS = new java.util.HashMap<>();

    /**
     * The account of +86 mobile (made with the profile given when the server has none), signed in; a
     * number signed in earlier in this JVM keeps its session, as a phone that stays signed in.
     */
    public static MyUserInfo onServer(LocalBackend backend, String mobile, JSONObject profile) throws Exception {
        backend.register("86", mobile, profile);
        JSONObject login = LOGINS.get(backend.address() + "/" + mobile);
        if (login == null) {
            JSONObject number = new JSONObject().put("countryCode", "86").put("mobile", mobile);
            post(backend, "/kxsso/login/sms/send", number);
            String authKey = post(backend, "/kxsso/login/sms/verify",
                    number.put("smsCode", backend.sms("86", mobile))).getJSONObject("data").getString("authKey");
            login = post(backend, "/webuic/auth/auth_login.json",
                    new JSONObject().put("authKey", authKey)).getJSONObject("data");
            LOGINS.put(backend.address() + "/" + mobile, login);
        } else {
            // The session's key may have been renewed since: the phone exchanges its access key.
            JSONObject keys = post(backend, "/token/ak", new JSONObject()
                    .put("sessionId", login.getString("sessionId")).put("refreshKey", login.getString("refreshKey")));
            login.put("skey", keys.getString("key")).put("iv", keys.getString("iv"));
        }
        MyUserInfo info = user(login.getString("uidStr"), login.getString("exid"), profile.optString("nickname"));
        info.setMobile(mobile);
        info.setServerKey(new ServerKey(login.getString("skey"), login.getString("iv")));
        info.setSessionId(login.getString("sessionId"));
        info.setRefreshKey(login.getString("refreshKey"));
        signIn(info);
        // The session keys go to the message library as UserManager.save hands them over (save
        // would also keep the user for the next test's app).
        Message.setSecretKeys(login.getString("skey"), login.getString("iv"));
        return info;
    }

    /**
     * The requests for path signed in as the user signed in now, oldest first (the stand-in backend
     * outlives a test class and keeps the others' requests too).
     */
    public static java.util.List<LocalBackend.Call> calls(LocalBackend backend, String path) {
        String uid = IAppManagerKt.getAppManager().getUser().getCurrent().getInfo().getUid().getRaw();
        java.util.List<LocalBackend.Call> mine = backend.calls(path);
        mine.removeIf(call -> !uid.equals(call.user));
        return mine;
    }

    /**
     * Logs the user in; a user that the app restored at its start (kept by an earlier test's
     * sign-in in the per-process settings) is logged out first, as switching accounts does.
     */
    private static void signIn(MyUserInfo info) {
        if (IAppManagerKt.getAppManager().getUser().getLogined()) {
            IAppManagerKt.getAppManager().getUser().logout();
        }
        IAppManagerKt.getAppManager().getUser().login(info);
    }

    private static MyUserInfo user(String uid, String exid, String nickname) {
        MyUserInfo info = new MyUserInfo();
        info.setUid(new Uid(uid, null));
        info.setExid(new Exid(exid));
        info.setNickname(nickname);
        info.setNicknamePinyin(nickname.toLowerCase());
        info.setNicknamePinyinAll(nickname.toLowerCase());
        info.setAccount("acc" + uid);
        info.setNewUser(1);
        info.setCountryCode("86");
        return info;
    }

    private static JSONObject post(LocalBackend backend, String path, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + backend.address() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (answer.getInt("resultCode") != 0) {
                throw new IllegalStateException(path + ": " + answer);
            }
            return answer;
        }
    }
}
