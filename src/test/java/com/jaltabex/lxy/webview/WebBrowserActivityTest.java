package com.jaltabex.lxy.webview;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;

import org.apache.cordova.engine.SystemWebView;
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

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app browser as other parts open it (IWebView.getBrowserIntent): it loads the page it is
 * given, shows the title the page reports, and reads the page's share card through the IconGetter
 * interface that it adds to the page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowServiceWorkerController.class)
public class WebBrowserActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @Before
    public void deviceId() throws ReflectiveOperationException {
        WebPages.bindThisTestsApp();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "7b31c0e94d2a5f86");
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void opensTheLocalPageShowsItsTitleAndReadsItsShareCard() throws Exception {
        String head = "<title>Help centre</title><link rel=\"icon\" href=\"img/logo.png\">"
                + "<meta name=\"description\" content=\"Answers to common questions\">";
        String url = WebPages.local("help.html", "<html><head>" + head + "</head><body>hi</body></html>");

        Intent intent = Global.getAppManager().getWebview().getBrowserIntent(url, true);
        assertEquals(WebBrowserActivity.class.getName(), intent.getComponent().getClassName());
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        SystemWebView web = WebPages.webView(browser);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The engine reports the page's title: the toolbar shows it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Help centre");
        TextView title = browser.findViewById(R.id.web_module_toolbar)
                .findViewById(com.jaltabex.lxy.uikit.R.id.title);
        assertEquals("Help centre", title.getText().toString());

        // Asking for the share card makes the page call IconGetter.getIcon with its head.
        AtomicReference<WebShareObject> card = new AtomicReference<>();
        browser.requestWebShareObject(2000, wso -> {
            card.set(wso);
            return kotlin.Unit.INSTANCE;
        });
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.IconGetter.getIcon("));
        Object getter = shadowOf(web).getJavascriptInterface("IconGetter");
        Method getIcon = getter.getClass().getMethod("getIcon", String.class, String.class);
        getIcon.invoke(getter, head, url);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull("no share card", card.get());
        assertEquals("Help centre", card.get().getTitle());
        assertEquals(url.substring(0, url.lastIndexOf('/') + 1) + "img/logo.png", card.get().getIconUrl());
        assertEquals("Answers to common questions", card.get().getDesc());
    }
}
