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
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gender page in front of the one-tap stranger greeting: the gender picked goes into the
 * profile on the server, and the strangers the server recommends for it open the greeting page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class OneKeyGenderActivityTest {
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
    public void thePickedGenderIsSavedAndItsStrangersOpenTheGreetingPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9e27d0b4c35a1f86");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String dan = backend.register("86", "13600136121", new JSONObject().put("nickname", "Dan").put("sex", 0));
        backend.register("86", "13600136122", new JSONObject().put("nickname", "Eve").put("sex", 1));
        String me = SignedIn.onServer(backend, "13600136123", new JSONObject().put("nickname", "Me")).getUid().getRaw();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OneKeyGenderActivity.Companion.launch(home);
        OneKeyGenderActivity page = Robolectric.buildActivity(OneKeyGenderActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.gender_female).performClick();
        AppRun.until("greeting page opened", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent greeting = shadowOf(page).getNextStartedActivity();
        assertEquals(StrangersActivity.class.getName(), greeting.getComponent().getClassName());
        JSONArray users = new JSONArray(greeting.getStringExtra("users")).getJSONObject(0).getJSONArray("users");
        assertEquals(1, users.length());
        assertEquals(dan, users.getJSONObject(0).getString("uid"));
        assertEquals(1, SignedIn.calls(backend, "/user/update.json").get(0).body.getInt("sex"));
        assertEquals(me, SignedIn.calls(backend, "/recommend/stranger/onekey.json").get(0).user);
        AppRun.until("gender page closed", page::isFinishing);
    }
}
