package com.jaltabex.lxy.webview;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 pages of the router's WEB_H5 page (opened as the moments' web cards open it): the plain
 * page, the see-through one and the full-screen one.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowServiceWorkerController.class)
public class CordovaWebActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @Before
    public void deviceId() throws ReflectiveOperationException {
        WebPages.bindThisTestsApp();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "e5a09d3c71f46b28");
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** Opens WEB_H5 through the app's router and returns the intent it started. */
    private static Intent openH5(PageLink.WebH5Param model) {
        IntentData data = new IntentData();
        data.setPageId(PageLink.PAGE_ID.WEB_H5.getValue());
        data.setModel(model);
        Global.getAppManager().getRouter().open(data);
        Application application = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(application).getNextStartedActivity();
        assertNotNull("the router started nothing", next);
        return next;
    }

    @Test
    public void h5PageLoadsTheUrlAndShowsTheErrorViewWhenTheEngineFailsThenReloads() throws Exception {
        String url = WebPages.local("card.html", "<html><body>card</body></html>");
        PageLink.WebH5Param model = new PageLink.WebH5Param();
        model.setUrl(url);
        model.setShowMenu(true);
        Intent intent = openH5(model);
        assertEquals(CordovaWebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("web_show_right_menu", false));

        CordovaWebActivity page = Robolectric.buildActivity(CordovaWebActivity.class, intent).setup().get();
        SystemWebView web = WebPages.webView(page);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.getErrorView$mobile().getVisibility());

        // The engine starts the page and reports that it failed: Cordova hands the failure to the
        // page, which shows its error view; a tap on it loads the page again.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onReceivedError(web, -6, "connection refused", url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.getErrorView$mobile().getVisibility());
        int reloads = shadowOf(web).getReloadInvocations();
        page.getErrorView$mobile().performClick();
        assertEquals(View.GONE, page.getErrorView$mobile().getVisibility());
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void transparentH5PageClearsItsBackgroundAndHidesTheProgressBar() throws Exception {
        String url = WebPages.local("popup.html", "<html><body style=\"background:none\">pop</body></html>");
        PageLink.WebH5Param model = new PageLink.WebH5Param();
        model.setUrl(url);
        model.setTransparent(true);
        Intent intent = openH5(model);
        assertEquals(TransparentCordovaWebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("hide_progressbar", false));

        TransparentCordovaWebActivity page = Robolectric.buildActivity(TransparentCordovaWebActivity.class, intent).setup().get();
        SystemWebView web = WebPages.webView(page);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(Color.TRANSPARENT, shadowOf(web).getBackgroundColor());
    }

    @Test
    public void fullScreenH5PageHidesTheStatusBar() throws Exception {
        String url = WebPages.local("game.html", "<html><body>game</body></html>");
        PageLink.WebH5Param model = new PageLink.WebH5Param();
        model.setUrl(url);
        model.setFullScreen(true);
        Intent intent = openH5(model);
        assertEquals(FullScreenWebActivity.class.getName(), intent.getComponent().getClassName());

        FullScreenWebActivity page = Robolectric.buildActivity(FullScreenWebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(WebPages.webView(page)).getLastLoadedUrl());
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
