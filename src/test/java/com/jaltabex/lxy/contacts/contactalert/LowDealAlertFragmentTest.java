package com.jaltabex.lxy.contacts.contactalert;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.onekey.lowdeal.LowDealRecommendActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.main.maintab.dialog.LowDealAlertDialogAlert;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The low-deal alert of the main tabs: a low-deal recommend message from the IM server is kept
 * until it expires; the main tab's alert shows it once (title, text, button) and a tap opens the
 * low-deal recommend page. An expired message is never shown.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LowDealAlertFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static void receive(String title, long expireTime) throws Exception {
        JSONObject ext = new JSONObject().put("title", title).put("text", "3 people want to chat")
                .put("button", "Look").put("expireTime", expireTime);
        IAppManagerKt.getAppManager().getContact().processLowDealRecommendAlert(
                MessageProto.Message.newBuilder().setExtension(ext.toString()).build());
    }

    @Test
    public void aLowDealMessageShowsOnceAndOpensItsPageAnExpiredOneNever() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "c81f4a2e6b93d075");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        SignedIn.as("10001", "Me");

        receive("Stale", System.currentTimeMillis() - 1_000L);
        assertNull(LowDealAlertManager.INSTANCE.load());

        receive("New people", System.currentTimeMillis() + 3_600_000L);
        LowDealAlertEntity item = LowDealAlertManager.INSTANCE.load();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout pop = new FrameLayout(main);
        pop.setId(android.R.id.custom);
        main.setContentView(pop);
        LowDealAlertDialogAlert alert = new LowDealAlertDialogAlert();
        alert.show(main, pop, item);
        AppRun.until("card shown", () -> pop.findViewById(R.id.tv_title) != null);

        assertTrue(alert.isShowing());
        assertEquals("New people", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3 people want to chat", ((TextView) pop.findViewById(R.id.tv_text)).getText().toString());
        assertEquals("Look", ((TextView) pop.findViewById(R.id.btn_action)).getText().toString());
        assertNull(LowDealAlertManager.INSTANCE.load());

        pop.findViewById(R.id.content_view).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LowDealRecommendActivity.class.getName(), open.getComponent().getClassName());
        AppRun.until("card closed", () -> pop.findViewById(R.id.tv_title) == null);
    }
}
