package com.jaltabex.lxy.contacts.userdetail.star;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.contacts.ComposeNodes;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;

import org.json.JSONObject;

import java.util.List;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A "super star" stranger's page as the nearby list opens it: adding the star, for a user who is
 * not a VIP, goes through the page's hidden result launcher to the super-star page instead of a
 * request, and that page shows the star.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class SuperStarActivityTest {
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
    public void addingASuperStarOpensTheStarsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4c7a2e90f1b8d536");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String zoe = backend.register("86", "13600136151", new JSONObject().put("nickname", "Zoe"));
        SignedIn.onServer(backend, "13600136152", new JSONObject().put("nickname", "Me"));
        // The own profile, as the account sync at the main tabs' start keeps it.
        IAppManagerKt.getAppManager().getContact().updateUseInfoFromServer();
        AppRun.until("own profile kept", () -> IAppManagerKt.getAppManager().getContact().getSelfContactItemInfo() != null);

        ContactInfoItem star = new ContactInfoItem();
        star.setUid(zoe);
        star.setNickName("Zoe");
        Intent open = new Intent(app, UserDetailActivity.class).putExtra("key_user_item_info", star)
                .putExtra("key_from", 10).putExtra("super_star", true).putExtra("limited_flag", false);
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class, open).setup().get();
        AppRun.until("profile loaded", () -> !SignedIn.calls(backend, "/user/user_info.json").isEmpty()
                && ((TextView) page.findViewById(R.id.nameMain)).getText().length() > 0);
        page.findViewById(R.id.action_btn).performClick();
        AppRun.until("star page", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent starIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(SuperStarActivity.class.getName(), starIntent.getComponent().getClassName());
        assertEquals(zoe, starIntent.getStringExtra("extra_uid"));

        SuperStarActivity starPage = Robolectric.buildActivity(SuperStarActivity.class, starIntent).setup().get();
        // Come back tomorrow: the time left until midnight counts down.
        List<String> shown = ComposeNodes.texts(starPage);
        assertTrue(shown.toString(), shown.contains("明天再来"));
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.matches("\\d\\d:\\d\\d:\\d\\d")));
        assertTrue(SignedIn.calls(backend, "/friend/add.json").isEmpty());
    }
}
