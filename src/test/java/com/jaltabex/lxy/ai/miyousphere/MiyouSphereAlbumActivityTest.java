package com.jaltabex.lxy.ai.miyousphere;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.AiScreens;
import com.jaltabex.lxy.ai.R;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.SocialRows;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Miyou-sphere album the user hasn't bought, opened as the chat's album card opens it (the
 * Miyou-sphere manager's openAlbum): its count, its power price and the user's power (none); the
 * unlock asks the server for the user's power and, short of it, goes to the power purchase
 * instead of buying, so the album stays locked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class MiyouSphereAlbumActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AiScreens.newClickClock();   // the next test's clock starts anew
        AppBinding.release();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void lockedAlbumShowsItsPriceAndTheUnlockGoesToThePowerPurchase() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0b6e4d2a9c7f1358");
        SignedIn.onServer(backend, "13900000821", new JSONObject().put("nickname", "Noa"));
        SocialRows.addContact("ai-82", "Mina", "mina", null, null, 0);
        AppRun.until("contact kept", () -> IAppManagerKt.getAppManager().getContact().getContactFromCache("ai-82") != null);
        JSONArray pictures = new JSONArray();
        for (int i = 1; i <= 4; i++) {
            pictures.put(new JSONObject().put("resId", "p" + i).put("type", 1).put("coverUrl", "https://img.invalid/p" + i + ".png").put("resUrl", "https://img.invalid/full" + i + ".png"));
        }
        backend.ai.publishMiyouAlbum("ai-82", new JSONObject().put("albumId", "m2").put("name", "Snow day").put("desc", "Winter")
                .put("resType", 1).put("resCount", 4).put("powerPrice", 30).put("miyouPrice", 30).put("miyouDiscount", 100).put("resList", pictures));

        Activity chat = AgentScreens.caller();
        IAppManagerKt.getAppManager().getAi().getMiyouSphere().openAlbum(chat, "ai-82", "m2", "Snow day", false, "chat");
        Intent intent = shadowOf(chat).getNextStartedActivity();
        MiyouSphereAlbumActivity page = Robolectric.buildActivity(MiyouSphereAlbumActivity.class, intent).setup().get();
        AppRun.until("price shown", () -> "30".equals(text(page, R.id.single_price_value)));
        assertEquals(page.getString(R.string.string_miyou_sphere_album_count_with_desc, 4, "Winter"), text(page, R.id.album_count));
        assertEquals(View.VISIBLE, page.findViewById(R.id.locked_panel).getVisibility());
        AppRun.until("power shown", () -> page.findViewById(R.id.power_badge).getVisibility() == View.VISIBLE);
        assertEquals("0", text(page, R.id.power_text));

        int asked = SignedIn.calls(backend, "/kxai/user/power/query").size();
        AiScreens.newClickClock();
        page.findViewById(R.id.buy_action).performClick();
        AppRun.until("power asked", () -> SignedIn.calls(backend, "/kxai/user/power/query").size() > asked);
        assertTrue(SignedIn.calls(backend, "/miyouSphere/album/buy").isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.locked_panel).getVisibility());
    }
}
