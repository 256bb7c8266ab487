package com.jaltabex.lxy.contacts.onekey.strangers;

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
import com.jaltabex.lxy.contacts.ComposeNodes;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;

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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one-tap stranger greeting (Compose), as its manager launches it with the server's groups:
 * it lists each group's title and users, all checked, and its button sends one request to each.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StrangersActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static JSONArray groups(String ben, String cai) throws Exception {
        return new JSONArray().put(new JSONObject().put("index", 0).put("sourceType", 15)
                .put("title", "Active nearby").put("users", new JSONArray()
                        .put(new JSONObject().put("uid", ben).put("nickname", "Ben").put("sex", 1))
                        .put(new JSONObject().put("uid", cai).put("nickname", "Cai").put("sex", 2))));
    }

    /** With the new profile (sign-up group B) the same launch opens the second version of the page. */
    @Test
    public void theNewProfilesPageGreetsTheCheckedStrangersToo() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0c4e7b92f51da368");
        String ben = backend.register("86", "13600136114", new JSONObject().put("nickname", "Ben"));
        String cai = backend.register("86", "13600136115", new JSONObject().put("nickname", "Cai"));
        String me = SignedIn.onServer(backend, "13600136116", new JSONObject().put("nickname", "Me")).getUid().getRaw();
        IAppManagerKt.getAppManager().getUser().getCurrent().getInfo().setSignUpGroup("B");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StrangersActivity.Companion.launch(home, groups(ben, cai).toString(), false, null);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Strangers2Activity.class.getName(), open.getComponent().getClassName());
        Strangers2Activity page = Robolectric.buildActivity(Strangers2Activity.class, open).setup().get();
        assertTrue(ComposeNodes.texts(page).containsAll(List.of("Ben", "Cai")));
        // The button comes up once the greeting line has typed itself out.
        AppRun.until("button shown", () -> ComposeNodes.texts(page).contains("进入口信"));
        ComposeNodes.click(page, "进入口信");
        AppRun.until("requests sent", () -> backend.contacts.requestsTo(cai).size() == 1);
        assertEquals(List.of(me + "_" + ben), backend.contacts.requestsTo(ben));
    }

    @Test
    public void greetsEveryCheckedStranger() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a6f3081d2c9e54b7");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String ben = backend.register("86", "13600136111", new JSONObject().put("nickname", "Ben"));
        String cai = backend.register("86", "13600136112", new JSONObject().put("nickname", "Cai"));
        String me = SignedIn.onServer(backend, "13600136113", new JSONObject().put("nickname", "Me")).getUid().getRaw();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StrangersActivity.Companion.launch(home, groups(ben, cai).toString(), false, null);
        Intent open = shadowOf(home).getNextStartedActivity();
        StrangersActivity page = Robolectric.buildActivity(StrangersActivity.class, open).setup().get();
        List<String> shown = ComposeNodes.texts(page);
        assertTrue(shown.toString(), shown.containsAll(List.of("Active nearby", "Ben", "Cai")));

        ComposeNodes.click(page, "进入口信");
        AppRun.until("page closed", page::isFinishing);
        assertEquals(List.of(me + "_" + ben), backend.contacts.requestsTo(ben));
        assertEquals(List.of(me + "_" + cai), backend.contacts.requestsTo(cai));
        assertEquals("15", SignedIn.calls(backend, "/friend/multi_st_apply_sec.json").get(0)
                .body.getJSONArray("multiApplys").getJSONObject(0).optString("sourceType"));
    }
}
