package com.jaltabex.lxy.userkit.login;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.userkit.R;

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

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SMS sign-in's first step against the stand-in backend: from the login page's "other login"
 * the phone page sends the number the user typed for a code (encrypted with the client key), the
 * server keeps it, and the app goes on to the code page; a second send within the minute is
 * refused by the server and the app shows the server's reason and stays.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowEncrypt.class, instrumentedPackages = "com.jaltabex.jni.Encrypt")
public class MobileActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static List<LocalBackend.Call> sends(String mobile) {
        List<LocalBackend.Call> found = backend.calls("/kxsso/login/sms/send");
        found.removeIf(call -> call.body == null || !mobile.equals(call.body.optString("mobile")));
        return found;
    }

    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(com.jaltabex.lxy.uikit.R.id.toast_content)).getText().toString();
    }

    @Test
    public void theNumberTypedIsSentOnceAMinuteAndTheCodePageOpens() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "8d41c07b2e6a9f35");
        // The device is online.
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        Activity login = Robolectric.buildActivity(AuthLoginActivity.class).setup().get();
        login.findViewById(R.id.other_login).performClick();
        Intent toPhone = app.getNextStartedActivity();
        assertEquals(MobileActivity.class.getName(), toPhone.getComponent().getClassName());

        MobileActivity page = Robolectric.buildActivity(MobileActivity.class, toPhone).setup().get();
        ((TextView) page.findViewById(R.id.country_code)).setText("86");
        ((TextView) page.findViewById(R.id.phone_number_edit)).setText("138 0013 8000");
        page.findViewById(R.id.img_select).performClick();
        page.findViewById(R.id.btn_next).performClick();

        AppRun.until("code page opened", () -> app.peekNextStartedActivity() != null);
        Intent toCode = app.getNextStartedActivity();
        assertEquals(SMSActivity.class.getName(), toCode.getComponent().getClassName());
        assertEquals("86", toCode.getStringExtra(SMSActivity.KEY_COUNTRY_CODE));
        assertEquals("13800138000", toCode.getStringExtra(SMSActivity.KEY_PHONE_NUM));
        // The server read the encrypted body with the client key the app sent along.
        List<LocalBackend.Call> sent = sends("13800138000");
        assertEquals(1, sent.size());
        assertEquals("2", sent.get(0).headers.get("content-encrypted-zx"));
        JSONObject body = sent.get(0).body;
        assertEquals("86", body.optString("countryCode"));
        assertTrue(body.has("deviceId"));

        // Again within the minute: refused, the reason shown, no code page.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.btn_next).performClick();
        AppRun.until("second send answered", () -> sends("13800138000").size() == 2 && latestToastText() != null);
        assertEquals("a code was sent to this number less than a minute ago", latestToastText());
        assertNull(app.getNextStartedActivity());
    }
}
