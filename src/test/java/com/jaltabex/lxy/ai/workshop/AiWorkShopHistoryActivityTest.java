package com.jaltabex.lxy.ai.workshop;

import android.app.Activity;
import android.provider.Settings;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.AiScreens;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.workshop.ui.AiTempletasComponentKt;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI workshop's history, opened the way the templates page's photos entry and portrait open
 * it (jumpToHistoryActivity): the pictures the workshop made for the user, by template, with the
 * time they were made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AiWorkShopHistoryActivityTest {
    private static LocalBackend backend;
    private org.robolectric.android.controller.ActivityController<AiWorkShopHistoryActivity> opened;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @Before
    public void composeAfterEarlierTests() throws ReflectiveOperationException {
        AiScreens.uiDispatcherRuns();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        if (opened != null) {   // the page ends, and the frames it asked for run before the next test
            opened.pause().stop().destroy();
            AppRun.until("last frame run", () -> true);
        }
        ShadowChoreographer.setPaused(false);
        AppBinding.release();
    }

    @Test
    public void showsWhatTheWorkshopMadeByTemplate() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "1d6a9e3c05b7f428");
        String uid = SignedIn.onServer(backend, "13900000952", new JSONObject().put("nickname", "Rui")).getUid().getRaw();
        backend.ai.avatarsMade(uid, "t3", "Watercolor", "https://img.invalid/me.png",
                List.of("https://img.invalid/o1.png", "https://img.invalid/o2.png"), "12-05 10:00");

        Activity templates = AgentScreens.caller();
        AiTempletasComponentKt.jumpToHistoryActivity(templates, "others");
        ShadowChoreographer.setPaused(true);   // frames only as the clock moves (its loading spinner never stops)
        opened = Robolectric.buildActivity(AiWorkShopHistoryActivity.class,
                shadowOf(templates).getNextStartedActivity()).setup();
        AiWorkShopHistoryActivity history = opened.get();
        AppRun.until("history shown", () -> AiScreens.texts(history).contains("Watercolor"));
        assertTrue(AiScreens.texts(history).toString(), AiScreens.texts(history).contains("12-05 10:00"));
        assertEquals(1, SignedIn.calls(backend, "/kxai/userGenAvatarQuery/v2").size());
    }
}
