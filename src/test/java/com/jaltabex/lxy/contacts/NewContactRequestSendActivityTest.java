package com.jaltabex.lxy.contacts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contactrequest.AddFriendItemData;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friend-request page as the app's add-friend service opens it: the greeting the user writes
 * goes to the server as a request that waits for the other account, and the page closes with OK.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class NewContactRequestSendActivityTest {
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
    public void theWrittenGreetingGoesToTheServerAsAWaitingRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "18c5f0d2e7a94b63");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String kim = backend.register("86", "13600136251", new JSONObject().put("nickname", "Kim"));
        String me = SignedIn.onServer(backend, "13600136250", new JSONObject().put("nickname", "Me")).getUid().getRaw();

        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        IAppManagerKt.getAppManager().getAddFriendRequest().gotoContactRequestSend(card,
                new AddFriendItemData(kim, null, null, false, 0, 14, 0, "Kim", null, null, null, null));
        Intent open = shadowOf(card).getNextStartedActivity();
        NewContactRequestSendActivity page = Robolectric.buildActivity(NewContactRequestSendActivity.class, open).setup().get();
        ComposeNodes.type(page, 0, "Hi Kim, we met at the fair");
        ComposeNodes.click(page, page.getString(R.string.new_friend_send_request));

        AppRun.until("page closed", page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(List.of(me + "_" + kim), backend.contacts.requestsTo(kim));
        LocalBackend.Call sent = SignedIn.calls(backend, "/friend/apply.json").get(0);
        assertEquals("Hi Kim, we met at the fair", sent.param("info"));
        assertEquals(14, sent.body.getInt("sourceType"));
    }
}
