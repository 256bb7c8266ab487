package com.jaltabex.lxy.webview;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.ai.DeepSeekFrom;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.core.IAppManager;
import com.jaltabex.lxy.eventbus.EventBusHelper;
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE;
import com.jaltabex.lxy.pay.POWER_TYPE;
import com.jaltabex.lxy.voip.v2.event.VoipTaskToFrontEvent;
import com.jaltabex.lxy.webplugin.AdJsBridge;
import com.jaltabex.main.maintab.MainTabsActivity;

import org.apache.cordova.engine.SystemWebView;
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

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-window web pages (LyWebActivity and its subclasses), each opened the way the app opens
 * it: the web-app registry (IWebApp) for the transparent page, the pay page and the assistant page,
 * the full-screen intent (IWebView.getFullScreenWebIntent) for the plain page. The registry is
 * filled as a synced config would fill it, with pages written under the app's files dir.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowServiceWorkerController.class)
public class LyWebActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @Before
    public void deviceId() throws ReflectiveOperationException {
        WebPages.bindThisTestsApp();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "c40e8a1f27b95d36");
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static IAppManager app() {
        return Global.getAppManager();
    }

    private static void install(String appId, String entrypoint) throws Exception {
        app().getWebApp().autoUpdate(new JSONObject().put(appId,
                new JSONObject().put("version", 3).put("entrypoint", entrypoint)));
    }

    private static Intent nextStarted() {
        Application application = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(application).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    @Test
    public void fullScreenIntentLoadsThePageWithARequestId() throws Exception {
        String url = WebPages.local("mbti.html", "<html><body>test</body></html>");
        Intent intent = app().getWebview().getFullScreenWebIntent(url, false);
        assertEquals(LyWebActivity.class.getName(), intent.getComponent().getClassName());

        LyWebActivity page = Robolectric.buildActivity(LyWebActivity.class, intent).setup().get();
        String loaded = shadowOf(WebPages.webView(page)).getLastLoadedUrl();
        assertTrue(loaded, loaded.matches(java.util.regex.Pattern.quote(url) + "\\?requestId=\\d+"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void webAppOpensTheInstalledEntryTransparentWithItsExtension() throws Exception {
        String entry = WebPages.local("tbox/index.html", "<html><body>box</body></html>");
        install("tbox", entry);

        assertTrue(app().getWebApp().open("tbox", "#/pick?id=9&source=2", true, true));
        Intent intent = nextStarted();
        assertEquals(TransparentLyWebActivity.class.getName(), intent.getComponent().getClassName());

        TransparentLyWebActivity page = Robolectric.buildActivity(TransparentLyWebActivity.class, intent).setup().get();
        SystemWebView web = WebPages.webView(page);
        assertEquals(entry + "#/pick?id=9&source=2", shadowOf(web).getLastLoadedUrl());
        assertEquals(Color.TRANSPARENT, shadowOf(web).getBackgroundColor());
    }

    @Test
    public void voiceCallPayOpensThePayPageWhichClosesWhenTheCallComesBack() throws Exception {
        String entry = WebPages.local("vip/index.html", "<html><body>vip</body></html>");
        install("vip", entry);

        assertTrue(app().getPayment().openPowerPay(POWER_PAY_SOURCE.AIHUMAN_VOICECALL, 0, POWER_TYPE.PAY, "ai42"));
        Intent intent = nextStarted();
        assertEquals(VoipPayWebActivity.class.getName(), intent.getComponent().getClassName());

        VoipPayWebActivity page = Robolectric.buildActivity(VoipPayWebActivity.class, intent).setup().get();
        assertEquals(entry + "#/tokenBuy?source=aihuman_voicecall&shortBy=0&isVip=0&full=0&aihumanId=ai42",
                shadowOf(WebPages.webView(page)).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        EventBusHelper.getInstance().post(new VoipTaskToFrontEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void assistantOpensANewChatFocusesItsInputAndAddsTheAdBridge() throws Exception {
        String entry = WebPages.local("ds/index.html", "<html><body><input class=\"van-field__control\"></body></html>");
        install("ds", entry);

        app().getAi().getDeepSeek().open(2, null, DeepSeekFrom.FROM_DISCOVER);
        Intent intent = nextStarted();
        assertEquals(DeepSeekWebActivity.class.getName(), intent.getComponent().getClassName());

        DeepSeekWebActivity page = Robolectric.buildActivity(DeepSeekWebActivity.class, intent).setup().get();
        SystemWebView web = WebPages.webView(page);
        assertEquals(entry + "#/?mode=2&from=1&question=", shadowOf(web).getLastLoadedUrl());

        // When the page has loaded, the input is focused (a new chat without a question).
        shadowOf(web).getWebViewClient().onPageFinished(web, entry);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("document.querySelector('.van-field__control').focus()"));

        // The page asks the ad bridge to open a landing page: the in-app browser opens it.
        String landing = WebPages.local("landing.html", "<html><body>offer</body></html>");
        AdJsBridge bridge = (AdJsBridge) shadowOf(web).getJavascriptInterface("wkAdJSBridge");
        assertTrue(bridge.startNextAction(new JSONObject().put("interactionType", 4).put("url", landing).toString()));
        Intent browser = nextStarted();
        assertEquals(WebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(landing, browser.getStringExtra("web_url"));
    }

    /**
     * A page opened to go back to the main tab (none open yet) keeps that after another page opens
     * without it: closing the first page opens the main tab.
     */
    @Test
    public void aPageOpenedToGoBackToTheMainTabStillOpensItAfterAnotherPageOpens() throws Exception {
        SignedIn.as("52017", "Lin");
        String url = WebPages.local("back.html", "<html><body>back</body></html>");
        Application application = RuntimeEnvironment.getApplication();
        LyWebActivity first = Robolectric.buildActivity(LyWebActivity.class, new Intent(application, LyWebActivity.class)
                .putExtra("web_url", url).putExtra("need_back_to_maintab", true)).setup().get();
        Robolectric.buildActivity(LyWebActivity.class,
                new Intent(application, LyWebActivity.class).putExtra("web_url", url)).setup();
        // Only what the first page's close starts is looked at.
        while (shadowOf(application).getNextStartedActivity() != null) {
        }

        first.finish();
        assertEquals(MainTabsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Nothing in the tree opens the resize pages (they are declared, with no caller): they start
     * as Android would start them from an explicit intent, with the extras LyWebActivity reads.
     */
    @Test
    public void resizePagesLoadTheirUrlAndOnlyTheKeyboardPageAddsTheAdBridge() throws Exception {
        String url = WebPages.local("form.html", "<html><body><input class=\"van-field__control\"></body></html>");
        Application application = RuntimeEnvironment.getApplication();

        ResizeWebActivity resize = Robolectric.buildActivity(ResizeWebActivity.class,
                new Intent(application, ResizeWebActivity.class).putExtra("web_url", url)).setup().get();
        SystemWebView web = WebPages.webView(resize);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        AdJsBridge bridge = (AdJsBridge) shadowOf(web).getJavascriptInterface("wkAdJSBridge");
        assertTrue(bridge.isApplicationInstalled(application.getPackageName()));
        assertFalse(bridge.isApplicationInstalled("com.example.not.installed"));

        TransparentResizeFitLyWebActivity fit = Robolectric.buildActivity(TransparentResizeFitLyWebActivity.class,
                new Intent(application, TransparentResizeFitLyWebActivity.class)
                        .putExtra("web_url", url).putExtra("extra_url_extension", "#/edit")).setup().get();
        SystemWebView fitWeb = WebPages.webView(fit);
        assertEquals(url + "#/edit", shadowOf(fitWeb).getLastLoadedUrl());
        assertNull(shadowOf(fitWeb).getJavascriptInterface("wkAdJSBridge"));
    }
}
