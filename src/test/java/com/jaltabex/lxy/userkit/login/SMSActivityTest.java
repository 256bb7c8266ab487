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
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.userkit.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SMS sign-in's second step against the stand-in backend: the six digits typed on the code
 * page go to the server with the number; the server refuses them (it sent no code to that number,
 * and as a sign-in stand-in it never lets one through) and the app shows the server's reason and
 * the wrong-code toast, empties the boxes and stays signed out.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowEncrypt.class, instrumentedPackages = "com.jaltabex.jni.Encrypt")
public class SMSActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void theTypedCodeIsSentAndTheRefusalShownWhileSignedOut() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "c6f1e2a9b8d04735");
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);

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
}
