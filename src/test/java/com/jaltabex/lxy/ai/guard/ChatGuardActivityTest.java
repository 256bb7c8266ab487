package com.jaltabex.lxy.ai.guard;

import android.provider.Settings;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.AiScreens;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI's closeness ranking, opened as the AI's profile opens it (the router's chatGuardIntent):
 * the AI's friends by closeness, the first three on the podium, the rest below, and the user's
 * place; its star-guard button goes to the purchase, which isn't offered here (no pay config),
 * so nothing opens. An AI that isn't a kept contact ends on the error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatGuardActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static ChatGuardActivity open(String aiUid) {
        return Robolectric.buildActivity(ChatGuardActivity.class,
                IAppManagerKt.getAppManager().getIntentHandler().chatGuardIntent(aiUid, "mainProfile")).setup().get();
    }

    @Test
    public void ranksTheAisFriendsWithTheUsersPlaceAndTheGuardStaysUnpaid() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "81c4e2a09f5b3d67");
        String uid = SignedIn.onServer(backend, "13900000521", new JSONObject().put("nickname", "Leo")).getUid().getRaw();
        SocialRows.addContact("ai-52", "Nova", "nova", null, null, 0);
        AppRun.until("contact kept", () -> IAppManagerKt.getAppManager().getContact().getContactFromCache("ai-52") != null);
        backend.ai.addCloseness("u-ann", "Ann", "ai-52", 300, "");
        backend.ai.addCloseness(uid, "Leo", "ai-52", 200, "");
        backend.ai.addCloseness("u-bob", "Bob", "ai-52", 100, "");
        backend.ai.addCloseness("u-cid", "Cid", "ai-52", 50, "");

        ChatGuardActivity page = open("ai-52");
        AppRun.until("ranking shown", () -> AiScreens.texts(page).containsAll(List.of("当前排名:2", "Ann")));
        List<String> texts = AiScreens.texts(page);
        assertEquals(List.of("4人", "Nova的好友"), texts.subList(1, 3));
        // the podium: second, third, first (the fourth on is a lazy list below it)
        int podium = texts.indexOf("当前排名:2") + 1;
        assertEquals(List.of("Leo", "200", "Bob", "100", "Ann", "300"), texts.subList(podium, podium + 6));
        AiScreens.tap(page, "开通星光守护");
        assertEquals("暂不支持此功能，请耐心等待", ImkitTests.lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ChatGuardActivity unknown = open("ai-53");
        AppRun.until("error shown", () -> AiScreens.texts(unknown).contains("加载错误"));
        assertTrue(SignedIn.calls(backend, "/kxai/closeness/leaderboard").stream().noneMatch(c -> "ai-53".equals(c.param("aiUid"))));
    }

    @Test
    public void anAiWithoutFriendsShowsAnEmptyRankingNotTheError() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "4d2a9c61e07b5f38");
        SignedIn.onServer(backend, "13900000522", new JSONObject().put("nickname", "Mia"));
        SocialRows.addContact("ai-54", "Iris", "iris", null, null, 0);
        AppRun.until("contact kept", () -> IAppManagerKt.getAppManager().getContact().getContactFromCache("ai-54") != null);

        ChatGuardActivity page = open("ai-54");
        AppRun.until("ranking loaded", () -> AiScreens.texts(page).contains("暂无数据") || AiScreens.texts(page).contains("加载错误"));
        assertTrue(AiScreens.texts(page).toString(), AiScreens.texts(page).containsAll(List.of("暂无数据", "开通星光守护")));
    }
}
