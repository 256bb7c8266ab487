package com.jaltabex.lxy.map;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.map.ghostmode.GhostModeActivity;
import com.jaltabex.lxy.mapkit.R;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friends map and its ghost mode: the map's ghost button opens the ghost page, switching ghost
 * mode on there goes to the server and back to the map as the page's result, and the map opened
 * again reads the mode from the server and shows the ghost tip.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class MapFriendsActivityTest {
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
    public void ghostModeSetOnItsPageHidesTheUserOnTheMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "1a2b3c4d5e6f7081");
        SignedIn.onServer(backend, "13900139050", new JSONObject().put("nickname", "Zed"));
        MapFriendsActivity map = Robolectric.buildActivity(MapFriendsActivity.class).setup().get();
        AppRun.until("mode asked", () -> !SignedIn.calls(backend, "/bff/mp/ghost/state").isEmpty());
        assertEquals(View.GONE, map.findViewById(R.id.tv_ghost_tip_map_friends).getVisibility());

        map.findViewById(R.id.iv_ghost_map_friends).performClick();
        Intent open = shadowOf(map).getNextStartedActivityForResult().intent;
        GhostModeActivity ghost = Robolectric.buildActivity(GhostModeActivity.class, open).setup().get();
        ghost.findViewById(R.id.cb_ghost_mode).performClick();
        AppRun.until("mode sent", () -> !SignedIn.calls(backend, "/bff/mp/ghost").isEmpty());
        assertEquals("1", SignedIn.calls(backend, "/bff/mp/ghost").get(0).param("ghost"));
        AppRun.until("result set", () -> shadowOf(ghost).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(ghost).getResultCode());
        assertTrue(shadowOf(ghost).getResultIntent().getBooleanExtra("intent_key_ghost_mode", false));

        MapFriendsActivity again = Robolectric.buildActivity(MapFriendsActivity.class).setup().get();
        AppRun.until("ghost tip shown", () -> again.findViewById(R.id.tv_ghost_tip_map_friends).getVisibility() == View.VISIBLE);
    }
}
