package com.jaltabex.lxy.webview;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.vo.MessageVo;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.sp.SPUtil;
import com.jaltabex.lxy.webplugin.general.view.WebShareLinkBottomSheet;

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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.MessageDbHelper;

import static com.jaltabex.lxy.contacts.SocialRows.addContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two browsers with the share sheet, as IWebView.getBrowserIntent picks them: the app-square
 * browser for a page on the host the server's device config names, and the external-sharing
 * browser for a page of the app's own domains that asks for it (wxshare=1). Their "more" menu
 * opens the share sheet, whose copy action copies the page's link and whose recent list shows the
 * recent chats.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowServiceWorkerController.class)
public class ShareBrowserActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @Before
    public void bindApp() throws ReflectiveOperationException {
        WebPages.bindThisTestsApp();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        SPUtil.INSTANCE.remove(SPUtil.SCENE.DHID_CONFIG, "key_dhid_config_data_new");
        AppBinding.release();
    }

    /** Opens the more menu, answers the share-card request as the page would, copies the link. */
    private static String copyLinkFromMoreMenu(WebBrowserActivity browser, String head, String url) throws Exception {
        browser.showMoreMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's request ran a script in the page; a real web view still shows the page
        // (Robolectric's takes a script url for the page's url).
        shadowOf(WebPages.webView(browser)).pushEntryToHistory(url);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof WebShareLinkBottomSheet);
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.itemCopyLink).performClick();
        SystemWebView web = WebPages.webView(browser);
        Object getter = shadowOf(web).getJavascriptInterface("IconGetter");
        Method getIcon = getter.getClass().getMethod("getIcon", String.class, String.class);
        getIcon.invoke(getter, head, url);
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void appSquarePageOfTheConfiguredHostOpensInItsBrowserWithTheShareSheet() throws Exception {
        // The device config that the server published names the app square; the app keeps it in
        // its settings and reads it when it starts (here: reads it again, as a new process would).
        // The square's page is Cordova's local origin.
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.DHID_CONFIG, "key_dhid_config_data_new", new JSONObject()
                .put("lZhuConfig", new JSONObject().put("enable", true).put("url", "https://localhost/square/index.html"))
                .toString());
        Object dhid = Global.getAppManager().getConfig().getDhidConfig();
        Field kept = dhid.getClass().getDeclaredField("mDHIDConfigData");
        kept.setAccessible(true);
        kept.set(dhid, null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "91d4e7a2c05b3f68");

        String page = "https://localhost/square/apps.html";
        Intent intent = Global.getAppManager().getWebview().getBrowserIntent(page, true);
        assertEquals(LZhuBrowserActivity.class.getName(), intent.getComponent().getClassName());
        LZhuBrowserActivity browser = Robolectric.buildActivity(LZhuBrowserActivity.class, intent).setup().get();
        assertEquals(page, shadowOf(WebPages.webView(browser)).getLastLoadedUrl());
        int squareColor = browser.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_D2);
        assertEquals(squareColor, ((ColorDrawable) browser.findViewById(R.id.web_module_toolbar).getBackground()).getColor());

        String head = "<title>Apps</title><link rel=\"icon\" href=\"/icon.png\">";
        assertEquals(page, copyLinkFromMoreMenu(browser, head, page));
    }

    @Test
    public void ownDomainPageAskingForExternalSharingOpensInTheExternalSharingBrowser() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "2f6c8b0e4a9d1735");
        // A page of the app's web host (the stand-in backend's address here) that asks for sharing.
        String page = "http://" + backend.address() + "/h5/invite.html#/card?wxshare=1";
        Intent intent = Global.getAppManager().getWebview().getBrowserIntent(page, true);
        assertEquals(ExternalSharingBrowserActivity.class.getName(), intent.getComponent().getClassName());
        ExternalSharingBrowserActivity browser =
                Robolectric.buildActivity(ExternalSharingBrowserActivity.class, intent).setup().get();
        assertEquals(page, shadowOf(WebPages.webView(browser)).getLastLoadedUrl());

        String head = "<title>Invite</title><meta property=\"og:image\" content=\"https://localhost/i.png\">";
        assertEquals(page, copyLinkFromMoreMenu(browser, head, page));
    }
    /** The share sheet lists the recent chats: a friend one has a chat with shows there by name. */
    @Test
    public void theShareSheetListsTheRecentChats() throws Exception {
        ImkitTests.signIn("10089", "Mara");
        addContact("20009", "Bo", "bo", "", "", 0);
        AppRun.until("friend loaded", () -> Global.getAppManager().getContact().isFriend("20009"));
        MessageVo said = new MessageVo();
        said.mid = "hi-20009";
        said.from = said.contactRelate = "20009";
        said.to = "10089";
        said.mimeType = 1;
        said.text = "Hi";
        said.time = System.currentTimeMillis();
        assertNotNull(MessageDbHelper.insertMessage(said));
        String page = "http://" + backend.address() + "/h5/invite.html#/card?wxshare=1";
        ExternalSharingBrowserActivity browser = Robolectric.buildActivity(ExternalSharingBrowserActivity.class,
                Global.getAppManager().getWebview().getBrowserIntent(page, true)).setup().get();
        browser.showMoreMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView recent = sheet.findViewById(R.id.recycler);
        AppRun.until("recent chat listed", () -> recent.getAdapter().getItemCount() == 1);

        RecyclerView.ViewHolder row = recent.getAdapter().createViewHolder(recent, 0);
        recent.getAdapter().bindViewHolder(row, 0);
        assertEquals("Bo", ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());
    }
}
