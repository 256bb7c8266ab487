package com.jaltabex.lxy.ai.gift;

import android.provider.Settings;
import android.view.View;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.AiScreens;
import com.jaltabex.lxy.ai.R;
import com.jaltabex.lxy.ai.agents.AgentScreens;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The AI's gift wall, opened as the gift player and the AI's profile open it (the router's
 * chatGiftWallIntent): who sent the AI gifts, last sender first, each with the last gift sent and
 * the closeness mark when the sender has a closeness level; an AI nobody sent a gift shows the
 * empty state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatGiftActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static ChatGiftActivity open(String aiUid) {
        return Robolectric.buildActivity(ChatGiftActivity.class,
                IAppManagerKt.getAppManager().getIntentHandler().chatGiftWallIntent(aiUid, "mainProfile")).setup().get();
    }

    @Test
    public void listsTheSendersLastFirstWithTheirLastGift() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "2d7f9c0b4e18a653");
        SignedIn.onServer(backend, "13900000631", new JSONObject().put("nickname", "Mia"));
        backend.ai.publishLevel("ai-63", new JSONObject().put("levelNum", 1).put("levelValue", 10));
        backend.ai.addCloseness("u-ann", "Ann", "ai-63", 20, "");
        String earlier = String.valueOf(System.currentTimeMillis() - 3_600_000L);
        backend.ai.giftSent("u-ann", "Ann", "ai-63", new JSONObject().put("id", "g1").put("name", "Rose").put("num", 1), earlier);
        backend.ai.giftSent("u-bob", "Bob", "ai-63", new JSONObject().put("id", "g2").put("name", "Ring").put("num", 1), earlier);
        backend.ai.giftSent("u-ann", "Ann", "ai-63", new JSONObject().put("id", "g3").put("name", "Cake").put("num", 2), earlier);

        ChatGiftActivity page = open("ai-63");
        View window = page.getWindow().getDecorView();
        AppRun.until("senders shown", () -> AgentScreens.texts(window).contains("Bob"));
        List<String> rows = new ArrayList<>(AgentScreens.texts(window));
        rows.removeIf(text -> !List.of("Ann", "Bob", "送出 Cake", "送出 Ring", "送出 Rose").contains(text));
        assertEquals(List.of("Ann", "送出 Cake", "Bob", "送出 Ring"), rows);
        List<View> marks = new ArrayList<>();
        collect(window, R.id.ic_intimate_lv, marks);
        assertEquals(View.VISIBLE, marks.get(0).getVisibility());   // Ann has closeness level 1
        assertEquals(View.GONE, marks.get(1).getVisibility());

        ChatGiftActivity none = open("ai-64");
        AppRun.until("empty shown", () -> AiScreens.texts(none).contains("暂无数据"));
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
