package com.jaltabex.lxy.ai.miyousphere;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import com.jaltabex.lxy.imkit.ImkitTests;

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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI's Miyou sphere, opened as the chat's pack card opens it (the Miyou-sphere manager's
 * openMainPage): the AI's albums, and for a user who hasn't subscribed, the offer to subscribe,
 * which goes to the purchase that isn't offered here (no pay config); an album not bought opens
 * locked. A video album opens the video page on its price, and a user without the power to pay is
 * sent to recharge what is short.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class MiyouSphereActivityTest {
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

    @Test
    public void showsTheAlbumsAndTheUnpaidSubscribeOffer() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9e2b7d04c6a1f358");
        SignedIn.onServer(backend, "13900000811", new JSONObject().put("nickname", "Kai"));
        SocialRows.addContact("ai-81", "Luna", "luna", null, null, 0);
        AppRun.until("contact kept", () -> IAppManagerKt.getAppManager().getContact().getContactFromCache("ai-81") != null);
        backend.ai.publishMiyouAlbum("ai-81", new JSONObject().put("albumId", "m1").put("name", "Spring walk").put("desc", "In the park").put("resType", 1).put("resCount", 6));

        Activity chat = AgentScreens.caller();
        IAppManagerKt.getAppManager().getAi().getMiyouSphere().openMainPage(chat, "ai-81", "chat");
        Intent intent = shadowOf(chat).getNextStartedActivity();
        MiyouSphereActivity page = Robolectric.buildActivity(MiyouSphereActivity.class, intent).setup().get();
        View window = page.getWindow().getDecorView();
        AppRun.until("albums shown", () -> AgentScreens.texts(window).contains("Spring walk"));
        List<String> texts = AgentScreens.texts(window);
        // the header, the subscribe card of a user who hasn't subscribed, the album (locked)
        assertEquals("ai-81", SignedIn.calls(backend, "/miyouSphere/album/list").get(0).param("aid"));
        assertEquals(List.of("成为Luna的", "订阅密友享权益包专属折扣", page.getString(R.string.string_miyou_sphere_subscribe_now), "Spring walk",
                page.getString(R.string.string_miyou_sphere_album_count_with_desc, 6, "In the park")), texts.subList(0, 5));
        assertEquals(page.getString(R.string.string_miyou_sphere_title, "Luna"), ((android.widget.TextView) page.findViewById(R.id.title)).getText().toString());

        RecyclerView list = page.findViewById(R.id.recycler);
        View offer = null;
        View album = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = AgentScreens.texts(list.getChildAt(i));
            offer = row.contains("订阅密友享权益包专属折扣") ? list.getChildAt(i) : offer;
            album = row.contains("Spring walk") ? list.getChildAt(i) : album;
        }
        assertEquals(View.VISIBLE, album.findViewById(R.id.lock).getVisibility());
        AiScreens.newClickClock();
        offer.performClick();
        assertEquals("暂不支持此功能，请耐心等待", ImkitTests.lastToast());
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));   // past the double-tap guard
        album.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(MiyouSphereAlbumActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("m1", opened.getStringExtra(MiyouSphereAlbumActivity.EXTRA_ALBUM_ID));
        assertFalse(opened.getBooleanExtra("EXTRA_IS_UNLOCKED", true));
    }

    @Test
    public void aVideoAlbumOpensOnItsPriceAndTheUnpaidUserIsSentToRecharge() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "4c8e1a7f20d59b36");
        SignedIn.onServer(backend, "13900000812", new JSONObject().put("nickname", "Noa"));
        SocialRows.addContact("ai-82", "Mira", "mira", null, null, 0);
        AppRun.until("contact kept", () -> IAppManagerKt.getAppManager().getContact().getContactFromCache("ai-82") != null);
        backend.ai.publishMiyouAlbum("ai-82", new JSONObject().put("albumId", "v1").put("name", "Rainy night").put("resType", 2).put("resCount", 1)
                .put("powerPrice", 30).put("miyouPrice", 25).put("miyouDiscount", 85)
                .put("resList", new org.json.JSONArray().put(new JSONObject().put("type", 2).put("coverUrl", "https://img.invalid/c.png").put("resUrl", "https://img.invalid/v.mp4"))));

        Activity chat = AgentScreens.caller();
        IAppManagerKt.getAppManager().getAi().getMiyouSphere().openMainPage(chat, "ai-82", "chat");
        MiyouSphereActivity sphere = Robolectric.buildActivity(MiyouSphereActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        RecyclerView list = sphere.findViewById(R.id.recycler);
        AppRun.until("album shown", () -> AgentScreens.texts(sphere.getWindow().getDecorView()).contains("Rainy night"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AgentScreens.texts(list.getChildAt(i)).contains("Rainy night")) {
                AiScreens.newClickClock();
                list.getChildAt(i).performClick();
            }
        }
        Intent opened = shadowOf(sphere).getNextStartedActivity();
        MiyouSphereVideoActivity page = Robolectric.buildActivity(MiyouSphereVideoActivity.class, opened).setup().get();
        AppRun.until("locked video's price", () -> page.findViewById(R.id.unlock_overlay) != null
                && page.findViewById(R.id.unlock_overlay).getVisibility() == View.VISIBLE);
        // not subscribed: the single price and the subscribers' discount; the user's power from the server
        assertEquals("v1", SignedIn.calls(backend, "/miyouSphere/album/detail").get(0).param("albumId"));
        assertEquals("30", ((android.widget.TextView) page.findViewById(R.id.single_price_value)).getText().toString());
        assertEquals("订阅密友享8.5折", ((android.widget.TextView) page.findViewById(R.id.discount_hint)).getText().toString());
        AppRun.until("power shown", () -> "0".equals(((android.widget.TextView) page.findViewById(R.id.power_text)).getText().toString()));

        IAppManagerKt.getAppManager().getWebApp().autoUpdate(new JSONObject().put("vip",
                new JSONObject().put("version", 3).put("entrypoint", "https://pay.invalid/vip/index.html")));
        AiScreens.newClickClock();
        page.findViewById(R.id.buy_action).performClick();
        Intent[] pay = new Intent[1];
        AppRun.until("sent to recharge", () -> (pay[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // 0 power on the server, 25 to pay: the recharge asks for the 25 short; nothing is bought
        assertTrue(pay[0].getStringExtra("extra_url_extension"), pay[0].getStringExtra("extra_url_extension").contains("shortBy=25"));
        assertEquals(List.of(), SignedIn.calls(backend, "/miyouSphere/album/buy"));
    }
}
