package com.jaltabex.lxy.ai.cosplay;

import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.R;
import com.jaltabex.lxy.contacts.SignedIn;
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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The role-play panel, opened as the chat's action bar opens it (the cosplay manager's
 * openPlayPanel): the AI's plays with their power price; a play that costs power the user hasn't
 * got asks the server for the user's power and stays unchosen; a free play is handed back and the
 * panel closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class CosplayPlayPanelTest {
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
    public void aPlayThatCostsPowerStaysUnchosenAFreeOneIsHandedBack() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "7f3a9c1e5b0d2864");
        SignedIn.onServer(backend, "13900000951", new JSONObject().put("nickname", "Ola"));
        backend.ai.publishPlay("ai-95", new JSONObject().put("playId", "p1").put("playName", "Detective").put("playDesc", "A case at night").put("playPower", 20));
        backend.ai.publishPlay("ai-95", new JSONObject().put("playId", "p2").put("playName", "Picnic").put("playDesc", "By the lake"));

        AppCompatActivity chat = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> chosen = new ArrayList<>();
        IAppManagerKt.getAppManager().getAi().getCosplay().openPlayPanel(chat.getSupportFragmentManager(), chat.getLifecycle(), "ai-95",
                (id, name) -> { chosen.add(id + "/" + name); return kotlin.Unit.INSTANCE; });
        Fragment panel = chat.getSupportFragmentManager().getFragments().get(0);
        AppRun.until("plays shown", () -> "Detective".equals(text(panel, R.id.play_title)));
        assertEquals("A case at night", text(panel, R.id.play_desc));
        assertEquals("20算力", text(panel, R.id.tv_price));

        int asked = SignedIn.calls(backend, "/kxai/user/power/query").size();
        panel.requireView().findViewById(R.id.btn_confirm).performClick();
        AppRun.until("power asked", () -> SignedIn.calls(backend, "/kxai/user/power/query").size() > asked);
        assertTrue(chosen.isEmpty());
        assertTrue(panel.isAdded());

        ViewPager2 gallery = panel.requireView().findViewById(R.id.play_gallery);
        gallery.setCurrentItem(gallery.getCurrentItem() + 1, false);
        AppRun.until("free play", () -> "Picnic".equals(text(panel, R.id.play_title)));
        assertEquals("免费", text(panel, R.id.tv_price));
        panel.requireView().findViewById(R.id.btn_confirm).performClick();
        AppRun.until("handed back", () -> !chosen.isEmpty());
        assertEquals(List.of("p2/Picnic"), chosen);
        AppRun.until("closed", () -> !panel.isAdded());
    }

    @Test
    public void aPanelRestoredAfterRecreationClosesAsItCannotHandBackAPlay() throws Exception {
        SignedIn.onServer(backend, "13900000952", new JSONObject().put("nickname", "Ola"));
        backend.ai.publishPlay("ai-96", new JSONObject().put("playId", "p3").put("playName", "Picnic"));

        ActivityController<AppCompatActivity> chat = Robolectric.buildActivity(AppCompatActivity.class).setup();
        IAppManagerKt.getAppManager().getAi().getCosplay().openPlayPanel(chat.get().getSupportFragmentManager(),
                chat.get().getLifecycle(), "ai-96", (id, name) -> kotlin.Unit.INSTANCE);
        assertNotNull(chat.get().getSupportFragmentManager().findFragmentByTag("COSPLAY_PLAY_PANEL_TAG"));

        chat.recreate();
        AppRun.until("restored panel closed",
                () -> chat.get().getSupportFragmentManager().findFragmentByTag("COSPLAY_PLAY_PANEL_TAG") == null);
    }

    private static String text(Fragment panel, int id) {
        return ((TextView) panel.requireView().findViewById(id)).getText().toString();
    }
}
