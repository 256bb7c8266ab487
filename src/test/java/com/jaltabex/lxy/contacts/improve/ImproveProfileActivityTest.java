package com.jaltabex.lxy.contacts.improve;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.ComposeNodes;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.recommend.want.WantMeetActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;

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

import unnamed.ContactProviderUris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile step before the want-meet page: a user without a gender who opens want-meet (the
 * router's want-meet intent) is asked for it first; the gender picked goes to the server, and the
 * page then goes on to want-meet.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class ImproveProfileActivityTest {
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
    public void aUserWithoutGenderPicksOneBeforeWantMeet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "c3e8a0417d5b92f6");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String me = SignedIn.onServer(backend, "13600136220", new JSONObject().put("nickname", "Noa")
                .put("birthday", "1999-05-01")).getUid().getRaw();
        ContentValues self = new ContentValues();
        self.put("uid", me);
        self.put("nick_name", "Noa");
        self.put("gender", -1);
        self.put("birthday", "1999-05-01");
        app.getContentResolver().insert(ContactProviderUris.CONTENT_URI, self);
        AppRun.until("own row loaded", () -> IAppManagerKt.getAppManager().getContact().getSelfContactItemInfo() != null);

        Intent open = IAppManagerKt.getAppManager().getIntentHandler().getWantMeetIntent(WantMeetActivity.FROM_CONTACT, false);
        assertEquals(ImproveProfileActivity.class.getName(), open.getComponent().getClassName());
        ImproveProfileActivity page = Robolectric.buildActivity(ImproveProfileActivity.class, open).setup().get();
        assertTrue(ComposeNodes.texts(page).contains("你的性别"));

        ComposeNodes.click(page, "女");
        ComposeNodes.click(page, "确定");
        AppRun.until("gender sent", () -> !SignedIn.calls(backend, "/user/update.json").isEmpty());
        LocalBackend.Call update = SignedIn.calls(backend, "/user/update.json").get(0);
        assertEquals(me, update.user);
        assertEquals(1, update.body.getInt("sex"));
        AppRun.until("want-meet opened", page::isFinishing);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WantMeetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WantMeetActivity.FROM_CONTACT, next.getIntExtra("key_from", 0));
    }

    @Test
    public void withoutTheUsersOwnContactRowThePageCloses() throws Exception {
        SignedIn.as("5500220", "Ira");
        ImproveProfileActivity page = Robolectric.buildActivity(ImproveProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImproveProfileActivity.class)).setup().get();
        assertTrue(page.isFinishing());
    }
}
