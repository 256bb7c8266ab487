package com.jaltabex.lxy.config.appconfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.lxy.app.MainActivity;
import com.jaltabex.lxy.config.IConfigManager;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.sp.SPUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start's config fetch against the stand-in backend: once the user agrees to the privacy
 * terms, the app asks for its device config (and then the open-screen config) and the OAID
 * certificate, and keeps what the server published; its HTTP-DNS lookup asks the same server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowEncrypt.class, instrumentedPackages = "com.jaltabex.jni.Encrypt")
public class DHIDConfigTest {
    private static final String ANDROID_ID = "3a9c0e7d51b24f68";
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
    public void afterConsentTheStartKeepsTheConfigTheServerPublished() throws Exception {
        backend.publish("/appcfg/getDHIDConfig", new JSONObject()
                .put("strangerAB", "A").put("newRecommendAB", 1).put("wantMeetTitle", "People near you"));
        backend.publish("/appcfg/getScreenConfig", new JSONObject()
                .put("openScreen", 1).put("openScreenUrl", "http://127.0.0.1/splash.png").put("topBarColor", "#102030"));
        backend.publish("/appcfg/getOaidCertificate", new JSONObject().put("certificate", "PEM-FROM-SERVER"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppRun.until("privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        IConfigManager config = IAppManagerKt.getAppManager().getConfig();
        AppRun.until("device config kept", () -> config.getDhidConfig().getConfigLoaded());
        AppRun.until("open-screen config kept", () -> config.getScreenConfig().isOpen());
        AppRun.until("certificate kept",
                () -> !SPUtil.INSTANCE.getString(SPUtil.SCENE.DEVICE, "key_oaid_cer_pem", "").isEmpty());

        // What the app sent: its device id and the version it holds (none yet).
        List<LocalBackend.Call> asked = backend.calls("/appcfg/getDHIDConfig");
        assertEquals(ANDROID_ID, asked.get(0).query.get("dhid"));
        assertEquals("0", asked.get(0).query.get("version"));
        assertFalse(asked.get(0).query.containsKey("$stable"));
        assertEquals("0", backend.calls("/appcfg/getScreenConfig").get(0).query.get("version"));

        // What the app keeps: the published values, in memory and in its settings.
        assertEquals("A", config.getDhidConfig().getConfig().getStrangerAB());
        assertTrue(config.getDhidConfig().getRegisterRecommendEnable());
        assertEquals(1L, config.getDhidConfig().getConfig().getCurrentVersion());
        assertTrue(SPUtil.INSTANCE.getString(SPUtil.SCENE.DHID_CONFIG, "key_dhid_config_data_new", "")
                .contains("People near you"));
        assertEquals(Color.parseColor("#102030"), config.getScreenConfig().getToolBarColor());
        assertEquals("PEM-FROM-SERVER", SPUtil.INSTANCE.getString(SPUtil.SCENE.DEVICE, "key_oaid_cer_pem", ""));

        // The HTTP-DNS lookup asked this server, not the seeds the code names.
        assertTrue(backend.calls("/dns/select").size() > 0);
    }
}
