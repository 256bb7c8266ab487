package com.jaltabex.lxy.webplugin;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.core.IAppManager;
import com.jaltabex.lxy.webview.ExternalSharingBrowserActivity;
import com.jaltabex.lxy.webview.WebBrowserActivity;
import com.jaltabex.lxy.webview.ShadowServiceWorkerController;
import com.jaltabex.lxy.webview.TransparentLyWebActivity;
import com.jaltabex.lxy.webview.WebPages;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import unnamed.BasePlugin;
import unnamed.JsonResultHolder;
import unnamed.PluginContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules that the web screens and their plugins rest on: which browser a url opens in (the
 * app's domain whitelist), how the general plugin answers calls (unknown actions, calls it must
 * refuse, missing arguments), what the ad bridge refuses, and the web-app registry.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowServiceWorkerController.class)
public class WebPluginRulesTest {
    private static final String ANDROID_ID = "58e1b9d04c7a2f36";
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @Before
    public void deviceId() throws ReflectiveOperationException {
        WebPages.bindThisTestsApp();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static IAppManager app() {
        return Global.getAppManager();
    }

    private static String browserFor(String url, boolean showMenu) {
        return app().getWebview().getBrowserIntent(url, showMenu).getComponent().getClassName();
    }

    @Test
    public void onlyPagesOfTheAppsOwnDomainsThatAskForItOpenTheExternalSharingBrowser() throws Exception {
        String own = "http://" + backend.address();
        String external = ExternalSharingBrowserActivity.class.getName();
        String plain = WebBrowserActivity.class.getName();

        assertEquals(external, browserFor(own + "/h5/a.html?wxshare=1", true));
        // without the menu, without the ask, or asking with another value: the plain browser
        assertEquals(plain, browserFor(own + "/h5/a.html?wxshare=1", false));
        assertEquals(plain, browserFor(own + "/h5/a.html#/card?x=1", true));
        assertEquals(plain, browserFor(own + "/h5/a.html?wxshare=10", true));
        // pages outside the whitelist: a local file, another host, a host that only starts alike
        assertEquals(plain, browserFor(WebPages.local("a.html", "<html></html>") + "?wxshare=1", true));
        assertEquals(plain, browserFor("https://pages.elsewhere.example/a.html?wxshare=1", true));
        assertEquals(plain, browserFor("http://127.0.0.1.elsewhere.example/a.html?wxshare=1", true));
        assertEquals(plain, browserFor("not a url ?wxshare=1", true));
    }

    @Test
    public void generalPluginAnswersEachActionAndRefusesUnknownActionsAndMissingArguments() throws Exception {
        WebBrowserActivity host = Robolectric.buildActivity(WebBrowserActivity.class,
                app().getWebview().getBrowserIntent(WebPages.local("jsapi.html", "<html></html>"), false)).setup().get();
        WebView web = WebPages.webView(host);
        BasePlugin plugin = app().getWebPlugin().createGeneralPlugin(host, web);
        plugin.initialize(new PluginContext(host, web));
        Map<String, JSONObject> answers = new HashMap<>();

        plugin.exec("getPlatformInfo", new JSONObject(), new JsonResultHolder("p", answers::put));
        assertEquals(1, answers.get("p").getInt("code"));
        assertEquals(app().getDeviceInfo().getDeviceId(), answers.get("p").getJSONObject("data").getString("deviceId"));

        // The page opens another page: full screen and see-through, as it asked.
        String next = WebPages.local("next.html", "<html></html>");
        plugin.exec("webUrl", new JSONObject().put("url", next).put("fullScreen", 1).put("transparent", 1),
                new JsonResultHolder("w", answers::put));
        assertEquals(1, answers.get("w").getInt("code"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(TransparentLyWebActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("web_url").startsWith(next + "?requestId="));

        plugin.exec("openTheVault", new JSONObject(), new JsonResultHolder("u", answers::put));
        assertEquals(7, answers.get("u").getInt("code"));
        assertEquals("Invalid action", answers.get("u").getString("msg"));

        // Missing arguments: nothing to copy, no image to save.
        plugin.exec("copyToClipboard", new JSONObject(), new JsonResultHolder("c", answers::put));
        assertEquals(8, answers.get("c").getInt("code"));
        plugin.exec("saveUrlImage", new JSONObject(), new JsonResultHolder("s", answers::put));
        assertEquals(8, answers.get("s").getInt("code"));

        // Silent authorisation with no signed-in account is refused, with nothing asked of the server.
        plugin.exec("authorize", new JSONObject().put("mode", 1).put("clientId", "cl-7"),
                new JsonResultHolder("a", answers::put));
        assertEquals(11, answers.get("a").getInt("code"));
        assertEquals("Permission denied", answers.get("a").getString("msg"));
    }

    @Test
    public void generalPluginAnswersATraceOfAnUnknownReportTypeAsInvalidArguments() throws Exception {
        WebBrowserActivity host = Robolectric.buildActivity(WebBrowserActivity.class,
                app().getWebview().getBrowserIntent(WebPages.local("trace.html", "<html></html>"), false)).setup().get();
        WebView web = WebPages.webView(host);
        BasePlugin plugin = app().getWebPlugin().createGeneralPlugin(host, web);
        plugin.initialize(new PluginContext(host, web));
        Map<String, JSONObject> answers = new HashMap<>();

        plugin.exec("trace", new JSONObject().put("eventId", "e1").put("reportType", "glance"),
                new JsonResultHolder("t", answers::put));
        assertEquals(8, answers.get("t").getInt("code"));
    }

    @Test
    public void adBridgeStartsNothingForActionsItCannotCarryOut() throws Exception {
        AdJsBridge bridge = new AdJsBridge(RuntimeEnvironment.getApplication());
        assertFalse(bridge.startNextAction("not json"));
        assertFalse(bridge.startNextAction(new JSONObject().put("interactionType", 9).toString()));
        assertFalse(bridge.startNextAction(new JSONObject().put("interactionType", 1)
                .put("packageName", "com.example.not.installed").toString()));
        assertFalse(bridge.startNextAction(new JSONObject().put("interactionType", 3).toString()));
        assertFalse(bridge.canHandleIntent(""));
        assertFalse(bridge.canHandleIntent("nosuchscheme://open"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void webAppRegistryKeepsTheNewestVersionAndOpensNothingNotInstalled() throws Exception {
        assertNull(app().getWebApp().getWebAppIntent("quiz", null, true, true, false, true));
        assertEquals("加载中，请稍等～", ShadowToast.getTextOfLatestToast());

        String v3 = WebPages.local("quiz3.html", "<html></html>");
        String v2 = WebPages.local("quiz2.html", "<html></html>");
        app().getWebApp().autoUpdate(new JSONObject().put("quiz", new JSONObject().put("version", 3).put("entrypoint", v3)));
        app().getWebApp().autoUpdate(new JSONObject().put("quiz", new JSONObject().put("version", 2).put("entrypoint", v2)));
        // an entry without a page is no app
        app().getWebApp().autoUpdate(new JSONObject().put("poll", new JSONObject().put("version", 9)));

        Intent intent = app().getWebApp().getWebAppIntent("quiz", "#/q/1", false, false, false, false);
        assertEquals(v3, intent.getStringExtra("web_url"));
        assertEquals("#/q/1", intent.getStringExtra("extra_url_extension"));
        assertEquals(3, app().getWebApp().getInstalledAppVersion("quiz"));
        assertNull(app().getWebApp().getWebAppIntent("poll", null, true, true, false, false));
        assertNull(app().getWebApp().getInstalledAppEntrypoint("poll"));
    }
}
