package com.jaltabex.lxy.userkit.login;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.sp.SPUtil;
import com.jaltabex.lxy.user.IUserManager;
import com.jaltabex.lxy.userkit.R;

import com.jaltabex.main.init.InitDataActivity;
import com.jaltabex.main.maintab.MainTabsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.JsonErrorParser;
import unnamed.RequestCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SMS sign-in's second step against the stand-in backend: the six digits typed on the code
 * page go to the server with the number. Typed without a code sent, or not the code sent, they are
 * refused, and the app shows the server's reason and the wrong-code toast, empties the boxes and
 * stays signed out. The code the server sent (read from its outbox, as the user reads the SMS)
 * signs the app in: the user is kept, the main page opens and its first requests are signed in
 * with the session the server opened.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class SMSActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        // The kept user would sign the next test's app in (settings outlive a test in this JVM).
        IAppManagerKt.getAppManager().getAccount().removeAccount();
        AppBinding.release();
    }

    /** What reached the request's listener. */
    private static final class Answer extends RequestCallback {
        volatile JSONObject response;
        volatile Exception failure;

        @Override
        public void onSuccess(JSONObject response, JsonErrorParser parser) {
            this.response = response;
        }

        @Override
        public void onFail(Exception e) {
            failure = e;
        }
    }

    private static void online(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
    }

    @Test
    public void theCodeFromTheSmsSignsInAndTheMainPageOpensSignedIn() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        online("5e0a93c4d1b27f68");
        String avatar = "http://" + backend.address() + "/media/mira.jpg";
        String uid = backend.register("86", "13700137000", new JSONObject().put("nickname", "Mira")
                .put("headIconUrl", avatar).put("headImgUrl", avatar));

        MobileActivity phone = Robolectric.buildActivity(MobileActivity.class).setup().get();
        ((TextView) phone.findViewById(R.id.country_code)).setText("86");
        ((TextView) phone.findViewById(R.id.phone_number_edit)).setText("137 0013 7000");
        phone.findViewById(R.id.img_select).performClick();
        phone.findViewById(R.id.btn_next).performClick();
        AppRun.until("code page opened", () -> app.peekNextStartedActivity() != null);
        SMSActivity page = Robolectric.buildActivity(SMSActivity.class, app.getNextStartedActivity()).setup().get();
        TextView code = page.findViewById(R.id.verify_edit_square_test);
        String sms = backend.sms("86", "13700137000");

        // Not the code sent: refused.
        code.setText(sms.startsWith("0") ? "1" + sms.substring(1) : "0" + sms.substring(1));
        TextView reason = page.findViewById(R.id.verify_fail_toast);
        AppRun.until("refusal shown", () -> reason.getVisibility() == View.VISIBLE);
        assertEquals(" the code does not match", reason.getText().toString());
        IUserManager user = IAppManagerKt.getAppManager().getUser();
        assertFalse(user.getLogined());

        // The code sent: signed in as the number's account, kept, and the main page opens.
        code.setText(sms);
        AppRun.until("main page opened", () -> app.peekNextStartedActivity() != null);
        Intent toMain = app.getNextStartedActivity();
        assertEquals(InitDataActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(user.getLogined());
        assertEquals(uid, user.getCurrent().getInfo().getUid().getRaw());
        assertEquals("Mira", user.getCurrent().getInfo().getNickname());
        assertEquals(uid, SPUtil.INSTANCE.getString(SPUtil.SCENE.USER, "LAST_LOGINED_UID", ""));
        assertNull(backend.sms("86", "13700137000"));

        // The main page loads the profile and syncs, signed in with the session the server opened
        // (its token and encrypted body checked), then the tabs open.
        Robolectric.buildActivity(InitDataActivity.class, toMain).setup();
        AppRun.until("main tabs opened", () -> app.peekNextStartedActivity() != null);
        assertEquals(MainTabsActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        for (String path : new String[] {"/user/profile.json", "/sync"}) {
            // The server outlives the test class: other tests' users call these paths too.
            AppRun.until(path, () -> backend.calls(path).stream().filter(call -> uid.equals(call.user)).count() == 1);
            LocalBackend.Call call = backend.calls(path).stream().filter(c -> uid.equals(c.user)).findFirst().get();
            assertEquals(user.getCurrent().getInfo().getSessionId(), call.query.get("sessionId"));
        }

        // The session's key expires: the next encrypted request is refused, the app fetches the
        // new key through the access-key exchange (over HTTPS) and sends the request again.
        backend.expireKeys(uid);
        Answer answer = new Answer();
        IAppManagerKt.getAppManager().getRequestManager().performRequestAsync(
                "http://" + backend.address() + "/user/profile.json", 1, new JSONObject(), answer);
        AppRun.until("request answered", () -> answer.response != null || answer.failure != null);
        assertEquals("Mira", answer.response.getJSONObject("data").getString("nickname"));
        // Only this session's calls: the server outlives the test class.
        String session = user.getCurrent().getInfo().getSessionId();
        List<LocalBackend.Call> exchange = backend.calls("/token/ak");
        exchange.removeIf(call -> !session.equals(call.query.get("sessionId")));
        assertEquals(1, exchange.size());
        assertEquals(user.getCurrent().getInfo().getRefreshKey(), exchange.get(0).body.optString("refreshKey"));
        List<LocalBackend.Call> profile = backend.calls("/user/profile.json");
        profile.removeIf(call -> !session.equals(call.query.get("sessionId")));
        assertEquals(3, profile.size());
        assertNull(profile.get(profile.size() - 2).user);
        assertEquals(uid, profile.get(profile.size() - 1).user);
    }

    @Test
    public void theTypedCodeIsSentAndTheRefusalShownWhileSignedOut() {
        online("c6f1e2a9b8d04735");

        // As the phone page opens it after a send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMSActivity.class)
                .putExtra(SMSActivity.KEY_COUNTRY_CODE, "86")
                .putExtra(SMSActivity.KEY_PHONE_NUM, "13900139000");
        SMSActivity page = Robolectric.buildActivity(SMSActivity.class, intent).setup().get();
        TextView code = page.findViewById(R.id.verify_edit_square_test);
        code.setText("482913");

        TextView reason = page.findViewById(R.id.verify_fail_toast);
        AppRun.until("refusal shown", () -> reason.getVisibility() == View.VISIBLE);
        List<LocalBackend.Call> verify = backend.calls("/kxsso/login/sms/verify");
        verify.removeIf(call -> !"13900139000".equals(call.body.optString("mobile")));
        assertEquals(1, verify.size());
        assertEquals("13900139000", verify.get(0).body.optString("mobile"));
        assertEquals("482913", verify.get(0).body.optString("smsCode"));

        assertEquals(" no code was sent to this number", reason.getText().toString());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(page.getString(R.string.login_verify_code_error),
                ((TextView) toast.getView().findViewById(com.jaltabex.lxy.uikit.R.id.toast_content)).getText().toString());
        assertEquals("", code.getText().toString());
        assertFalse(IAppManagerKt.getAppManager().getUser().getLogined());
    }

    @Test
    public void aShortNumberOpensThePageAndShowsWithTheSpacesThatFit() {
        // As the phone page opens it after a send, with a number shorter than seven digits.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMSActivity.class)
                .putExtra(SMSActivity.KEY_COUNTRY_CODE, "86")
                .putExtra(SMSActivity.KEY_PHONE_NUM, "12345");
        SMSActivity page = Robolectric.buildActivity(SMSActivity.class, intent).setup().get();

        assertEquals(page.getString(R.string.confirm_phone_number_send_des_new, "123 45"),
                ((TextView) page.findViewById(R.id.tv_send_num)).getText().toString());
    }
}
