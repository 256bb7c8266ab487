package com.velvilor.wallet.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.webview.WebBrowserActivity;
import com.sun.net.httpserver.HttpServer;
import com.velvilor.wallet.R;
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager;
import com.velvilor.wallet.bizbase.store.SPStoreFactory;
import com.velvilor.wallet.bizbase.ui.SPBlankActivity;
import com.velvilor.wallet.home.activity.SPRemainActivity;
import com.velvilor.wallet.home.advert.SPAdvertHelper;
import com.velvilor.wallet.home.advert.util.SPAdvertCache;
import com.velvilor.wallet.home.advert.widget.SPBaseAdvertDialogFragment;
import com.velvilor.wallet.home.bean.SPAdvertDetail;
import com.velvilor.wallet.home.bean.SPAdvertSwitch;
import com.velvilor.wallet.home.response.SPAdvertSwitchResp;
import com.velvilor.wallet.home.homepage.ui.SPHomeActivity;
import com.velvilor.wallet.home.setting.SPSettingActivity;

import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import unnamed.WalletHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet home as the red-packet page's tip opens it (WalletHelper.startWallet), after the
 * wallet's init that the app runs once privacy is agreed. The home logs the wallet in with the
 * app's own user and session (its login handoff) at the wallet gateway's stand-in (WalletApi),
 * which holds the account's wallet balance.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class SPHomeActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** Opens the home for the number's account, whose wallet holds balance, once it shows that. */
    private static SPHomeActivity openHome(String mobile, String balance) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "6e2f0a3b91c4d857");
        SignedIn.onServer(backend, mobile, new JSONObject().put("nickname", "Wen"));
        backend.wallet.setBalance(backend.uid("86", mobile), balance);
        backend.wallet.publishHomeEntries(new JSONArray().put(new JSONObject().put("categoryName", "Services")
                .put("subAppList", new JSONArray().put(new JSONObject().put("id", "help").put("name", "Recharge help")
                        .put("subAppType", "H5").put("subAppTypeUrl", "https://localhost/wallet/help").put("needLogin", "Y")))));
        WalletHelper.initWallet(app);
        Activity host = Robolectric.setupActivity(Activity.class);

        WalletHelper.startWallet(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SPHomeActivity.class.getName(), open.getComponent().getClassName());
        SPHomeActivity home = Robolectric.buildActivity(SPHomeActivity.class, open).setup().get();
        AppRun.until("wallet balance shown", () -> balance.equals(shownBalance(home)));
        return home;
    }

    private static String shownBalance(SPHomeActivity home) {
        List<TextView> shown = new ArrayList<>();
        texts(home.findViewById(R.id.wifipay_home_head), shown);
        return shown.get(shown.size() - 1).getText().toString();
    }

    private static void texts(View view, List<TextView> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The login, the member's balance and name, and the entries that need a login. */
    @Test
    public void logsInAndShowsTheBalanceAndTheEntriesBehindTheLogin() throws Exception {
        SPHomeActivity home = openHome("13700137052", "12.50");
        assertTrue(SPModuleServiceManager.getInstance().getAuthService().isLogin());
        assertEquals("137****7052", ((TextView) home.findViewById(R.id.wifipay_home_title_back_text)).getText().toString());

        home.findViewById(R.id.wifipay_home_title_setting).performClick();
        assertEquals(SPSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The grid holds the entries the operator published; an H5 entry opens in the app's browser.
        RecyclerView grid = home.findViewById(R.id.wifipay_home_grid);
        AppRun.until("grid shown", () -> grid.getChildCount() == 1);
        List<TextView> entry = new ArrayList<>();
        texts(grid.getChildAt(0), entry);
        assertEquals("Recharge help", entry.get(0).getText().toString());
        grid.getChildAt(0).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://localhost/wallet/help", web.getStringExtra("web_url"));

        // The balance entry opens the balance page, which asks the wallet again.
        backend.wallet.setBalance(backend.uid("86", "13700137052"), "20.00");
        ViewGroup head = home.findViewById(R.id.wifipay_home_head);
        head.getChildAt(head.getChildCount() - 1).performClick();
        Intent remain = shadowOf(home).getNextStartedActivity();
        assertEquals(SPRemainActivity.class.getName(), remain.getComponent().getClassName());
        SPRemainActivity page = Robolectric.buildActivity(SPRemainActivity.class, remain).setup().get();
        List<TextView> shown = new ArrayList<>();
        AppRun.until("balance page answered", () -> {
            shown.clear();
            texts(page.findViewById(android.R.id.content), shown);
            return "20.00".equals(shown.get(shown.size() - 1).getText().toString());
        });

        // Entered from the app itself (no ext source): back leaves without a result.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(home).getResultCode());
    }

    /** Settings (behind the login): leaving the wallet, confirmed, logs out and closes its pages. */
    @Test
    public void settingsLeaveTheWallet() throws Exception {
        SPHomeActivity home = openHome("13700137056", "1.00");
        home.findViewById(R.id.wifipay_home_title_setting).performClick();
        SPSettingActivity settings = Robolectric.buildActivity(SPSettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        List<TextView> shown = new ArrayList<>();
        texts(settings.findViewById(android.R.id.content), shown);
        shown.stream().filter(v -> "退出钱包".contentEquals(v.getText())).findFirst().get().performClick();
        shown.clear();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        shown.stream().filter(v -> "退出".contentEquals(v.getText())).findFirst().get().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SPModuleServiceManager.getInstance().getAuthService().isLogin());
        assertTrue(settings.isFinishing());
        assertTrue(home.isFinishing());
    }

    /**
     * SPAuthReceiver: the session-expired broadcast asks over the home, goes back to it logged
     * out, and the home logs in again and shows the balance again.
     */
    @Test
    public void sessionExpiredAsksOverTheHomeAndLogsInAgain() throws Exception {
        SPHomeActivity home = openHome("13700137053", "3.00");
        backend.wallet.endWalletLogins(backend.uid("86", "13700137053"));
        LocalBroadcastManager.getInstance(home).sendBroadcastSync(new Intent("ACTION_TOKEN_INVALID"));
        Intent blank = shadowOf(home).getNextStartedActivity();
        assertEquals(SPBlankActivity.class.getName(), blank.getComponent().getClassName());
        SPBlankActivity page = Robolectric.buildActivity(SPBlankActivity.class, blank).setup().get();

        List<TextView> shown = new ArrayList<>();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertEquals("您的登录态已失效，请重新登录", shown.get(1).getText().toString());
        shown.get(shown.size() - 1).performClick();
        assertFalse(SPModuleServiceManager.getInstance().getAuthService().isLogin());
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(SPHomeActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("logout", back.getStringExtra("HOME_CLEARTOP_REASON"));
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        home.onNewIntent(back);
        assertEquals("--", shownBalance(home));
        AppRun.until("balance shown again", () -> "3.00".equals(shownBalance(home)));
        assertTrue(SPModuleServiceManager.getInstance().getAuthService().isLogin());
    }

    /**
     * HomeBtnReceiver: the home shows the entry advert kept from an earlier visit (the wallet's
     * advert cache); the system's close-dialogs broadcast for the home key closes it, the one
     * for recent apps doesn't.
     */
    @Test
    public void homeKeyClosesTheCachedEntryAdvert() throws Exception {
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/ad.png", x -> {
            x.sendResponseHeaders(200, png.length);
            x.getResponseBody().write(png);
            x.close();
        });
        images.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            SPAdvertSwitch open = new SPAdvertSwitch();
            open.adCode = SPAdvertHelper.ADVERT_HOME_ENTER_ID;
            SPAdvertSwitchResp switches = new SPAdvertSwitchResp();
            switches.adCodeList = new ArrayList<>(List.of(open));
            SPAdvertDetail advert = new SPAdvertDetail();
            advert.adCode = open.adCode;
            advert.imgUrl = "http://127.0.0.1:" + images.getAddress().getPort() + "/ad.png";
            SPAdvertCache.saveCache(app, SPAdvertCache.ADVERT_SWITCH, switches);
            SPAdvertCache.saveCache(app, SPAdvertHelper.ENTER_ADVERT_CACHE_KEY, advert);

            SPHomeActivity home = openHome("13700137055", "0.00");
            AppRun.until("entry advert shown", () -> entryAdvert(home) != null && entryAdvert(home).isShowing());
            SPBaseAdvertDialogFragment shown = entryAdvert(home);
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown.isShowing());
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            shadowOf(Looper.getMainLooper()).idle();
            // The home's login ending loads the adverts again; the advert still shows once.
            assertFalse(shown.isShowing());
            assertNull(entryAdvert(home));
        } finally {
            images.stop(0);
        }
    }

    private static SPBaseAdvertDialogFragment entryAdvert(SPHomeActivity home) {
        return (SPBaseAdvertDialogFragment) home.getFragmentManager().findFragmentByTag("EnterAdvertDialog");
    }

    /**
     * The balance page as the transfer details' link opens it (WalletHelper.startRemain), before
     * any wallet login: the wallet refuses the query, and the last known balance stays.
     */
    @Test
    public void balancePageKeepsTheLastKnownBalanceWhenTheQueryIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "6e2f0a3b91c4d857");
        SignedIn.onServer(backend, "13700137054", new JSONObject().put("nickname", "Wen"));
        WalletHelper.initWallet(app);
        SPStoreFactory.createPersonalStore().set("sp_balance_key", "12.50");
        Activity host = Robolectric.setupActivity(Activity.class);

        WalletHelper.startRemain(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SPRemainActivity.class.getName(), open.getComponent().getClassName());
        SPRemainActivity page = Robolectric.buildActivity(SPRemainActivity.class, open).setup().get();
        AppRun.until("balance query ended", () -> ShadowToast.getLatestToast() != null);
        List<TextView> shown = new ArrayList<>();
        texts(page.findViewById(android.R.id.content), shown);
        assertEquals("12.50", shown.get(shown.size() - 1).getText().toString());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
