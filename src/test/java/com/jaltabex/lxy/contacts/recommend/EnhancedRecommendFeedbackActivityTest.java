package com.jaltabex.lxy.contacts.recommend;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.webview.ShadowServiceWorkerController;
import com.jaltabex.lxy.webview.WebBrowserActivity;
import com.jaltabex.lxy.webview.WebPages;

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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

import unnamed.BasePlugin;
import unnamed.JsonResultHolder;
import unnamed.PluginContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feedback page as the enhanced-contacts web page opens it (the general plugin's "ignore"
 * status): the reason picked and the text written go to the server, and the page is not offered
 * again once sent.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class, ShadowServiceWorkerController.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class EnhancedRecommendFeedbackActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static WebBrowserActivity ignoreFromThePage() throws Exception {
        WebBrowserActivity host = Robolectric.buildActivity(WebBrowserActivity.class, Global.getAppManager().getWebview()
                .getBrowserIntent(WebPages.local("enhanced.html", "<html></html>"), false)).setup().get();
        WebView web = WebPages.webView(host);
        BasePlugin plugin = Global.getAppManager().getWebPlugin().createGeneralPlugin(host, web);
        plugin.initialize(new PluginContext(host, web));
        plugin.exec("enhancedContactStatus", new JSONObject().put("status", "ignore"), new JsonResultHolder("i", (k, v) -> { }));
        assertTrue(host.isFinishing());
        return host;
    }

    @Test
    public void thePickedReasonAndTextGoToTheServerOnce() throws Exception {
        WebPages.bindThisTestsApp();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a6e03f9d2c18b574");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String me = SignedIn.onServer(backend, "13600136280", new JSONObject().put("nickname", "Ola")).getUid().getRaw();

        Intent open = shadowOf(ignoreFromThePage()).getNextStartedActivityForResult().intent;
        assertEquals(EnhancedRecommendFeedbackActivity.class.getName(), open.getComponent().getClassName());
        EnhancedRecommendFeedbackActivity page = Robolectric.buildActivity(EnhancedRecommendFeedbackActivity.class, open).setup().get();
        RadioGroup options = find(page.getWindow().getDecorView(), RadioGroup.class);
        RadioButton second = (RadioButton) options.getChildAt(1);
        second.performClick();
        find(page.getWindow().getDecorView(), EditText.class).setText("  They were strangers  ");
        for (android.view.View view : page.getWindow().getDecorView().getTouchables()) {
            if (view instanceof android.widget.Button && !(view instanceof android.widget.CompoundButton)) {
                view.performClick();
            }
        }

        AppRun.until("sent", page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<JSONObject> kept = backend.contacts.feedbacks(me);
        assertEquals(1, kept.size());
        assertEquals("enhanced_recommend", kept.get(0).getString("scene"));
        assertEquals(second.getText().toString(), kept.get(0).getString("problem"));
        assertEquals("They were strangers", kept.get(0).getString("feedback"));
        // Sent once: the next ignore offers no feedback page.
        assertNull(shadowOf(ignoreFromThePage()).getNextStartedActivityForResult());
    }

    private static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
