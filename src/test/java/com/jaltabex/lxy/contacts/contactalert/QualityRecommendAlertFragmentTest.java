package com.jaltabex.lxy.contacts.contactalert;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.bean.QualityRecommendItem;
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.main.maintab.dialog.QualityRecommendDialogAlert;

import org.json.JSONArray;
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
 * The quality-recommend alert of the main tabs: a recommend message from the IM server is kept;
 * the main tab's alert shows it once as a card (name, non-empty tags) in its pop container, and
 * the card's button opens the user's page to add them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QualityRecommendAlertFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void aRecommendMessageShowsOnceAsACardWhoseButtonOpensTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7a3c9e15b0d24f86");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        SignedIn.as("10001", "Me");

        JSONObject ext = new JSONObject().put("title", "Someone for you").put("button", "Add")
                .put("sourceType", 18).put("subType", 3).put("expireTime", System.currentTimeMillis() + 3_600_000L)
                .put("user", new JSONObject().put("uid", "u-ivy").put("nickname", "Ivy").put("sex", 1)
                        .put("tags", new JSONArray()
                                .put(new JSONObject().put("key", "same_city").put("name", "Same city"))
                                .put(new JSONObject().put("key", "age").put("name", ""))));
        IAppManagerKt.getAppManager().getContact().processHighRecommendAlert(
                MessageProto.Message.newBuilder().setExtension(ext.toString()).build());

        QualityRecommendItem item = QualityRecommendAlertManager.INSTANCE.load();
        assertEquals("u-ivy", item.getUid());
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout pop = new FrameLayout(main);
        pop.setId(android.R.id.custom);
        main.setContentView(pop);
        QualityRecommendDialogAlert alert = new QualityRecommendDialogAlert();
        alert.show(main, pop, item);
        AppRun.until("card shown", () -> pop.findViewById(R.id.name_text) != null);

        assertTrue(alert.isShowing());
        assertEquals("Ivy", ((TextView) pop.findViewById(R.id.name_text)).getText().toString());
        LinearLayout tags = pop.findViewById(R.id.tag_list);
        assertEquals(1, tags.getChildCount());
        assertEquals("Same city", ((TextView) tags.getChildAt(0)).getText().toString());
        // Shown once: the kept item is gone.
        assertNull(QualityRecommendAlertManager.INSTANCE.load());

        pop.findViewById(R.id.btn_text).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("u-ivy", open.<ContactInfoItem>getParcelableExtra("key_user_item_info").getUid());
        assertTrue(open.getBooleanExtra("autoAdd", false));
        assertEquals(3, open.getIntExtra("subtype_key", 0));
        AppRun.until("card closed", () -> pop.findViewById(R.id.name_text) == null);
    }
}
