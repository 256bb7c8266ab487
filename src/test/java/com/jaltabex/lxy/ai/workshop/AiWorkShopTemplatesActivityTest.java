package com.jaltabex.lxy.ai.workshop;

import android.content.Intent;
import android.provider.Settings;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.AiScreens;
import com.jaltabex.lxy.ai.WorkShopSource;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManager;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.sp.SPUtil;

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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI workshop, where the server's device config puts the device outside the AI-agents version
 * (its channels list without this channel, or an entrance other than "B"): with its operations
 * switch on, the explore entry opens the templates page, which shows the templates the server
 * published.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AiWorkShopTemplatesActivityTest {
    private static LocalBackend backend;
    private static boolean agreedHere;
    private static final List<org.robolectric.android.controller.ActivityController<?>> OPEN = new java.util.ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
        backend.publish("/appcfg/getDHIDConfig", new JSONObject().put("aiAgent",
                new JSONObject().put("abChannelsV4", new JSONArray().put("ALL")).put("entranceAB", "A")));
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        // the settings outlive this app in the JVM: the next test's device has no such config
        SPUtil.INSTANCE.remove(SPUtil.SCENE.DHID_CONFIG, "key_dhid_config_data_new");
        SPUtil.INSTANCE.remove(SPUtil.SCENE.DHID_CONFIG, "key_dhid_config_last_update_time_v2");
        if (agreedHere) {   // nor the consent this test gave
            SPUtil.INSTANCE.remove(SPUtil.SCENE.UTILS, "key_preference_privacy_agree");
            agreedHere = false;
        }
        // the pages end, and with them the guide's endless pulse, which would go on into later tests
        for (org.robolectric.android.controller.ActivityController<?> page : OPEN) {
            page.pause().stop().destroy();
        }
        OPEN.clear();
        ShadowChoreographer.setPaused(false);   // kept for the JVM otherwise
        AiScreens.newClickClock();
        AppBinding.release();
    }

    /** The device config fetched as the start does (before anyone signs in), or as the user agrees. */
    private static void deviceConfigFromServer() {
        IAppManager app = IAppManagerKt.getAppManager();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));   // past the config's ten-minute wait
        if (app.getDeviceInfo().isPrivacyAgreed()) {
            app.getConfig().getDhidConfig().update();           // as each start asks, once agreed
        } else {
            agreedHere = true;
            com.jaltabex.tk.kernel.jvm.SignalsKt.emit(app.getSignals(), com.jaltabex.lxy.core.APPCONTEXT_SIGNALS.PERMISSION_ALLOW, null, null);   // the user agrees
        }
        AppRun.until("device config kept", () -> "A".equals(app.getConfig().getDhidConfig().getConfig().getAiAgent().getEntranceAB()));
    }

    /** The workshop opened from the explore tab, as the server's config and switch allow. */
    private static AiWorkShopTemplatesActivity openFromExplore() throws Exception {
        IAppManager app = IAppManagerKt.getAppManager();
        assertFalse(app.getAi().getAgents().getEnable());
        app.getSync().getConfig().getDynamicConfig().updateInfo(new JSONObject()
                .put("dynamicConfig", new JSONObject().put("aiWorkShopConfig", new JSONObject().put("status", 1))));
        assertTrue(app.getAi().getWorkShop().getEnable());

        app.getAi().getWorkShop().open(WorkShopSource.EXPLORE);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("explore", intent.getStringExtra(AiWorkShopTemplatesActivity.EXTRA_KEY_SOURCE));
        ShadowChoreographer.setPaused(true);   // frames only as the clock moves (the guide's pulse never ends)
        org.robolectric.android.controller.ActivityController<AiWorkShopTemplatesActivity> page =
                Robolectric.buildActivity(AiWorkShopTemplatesActivity.class, intent).setup();
        OPEN.add(page);
        return page.get();
    }

    @Test
    public void exploreEntryOpensTheTemplatesTheServerPublished() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "7f3b5d902c1e8a64");
        deviceConfigFromServer();
        SignedIn.onServer(backend, "13900000951", new JSONObject().put("nickname", "Pia"));
        backend.ai.publishTemplate(new JSONObject().put("id", "t1").put("name", "Oil painting").put("desc", "Brush strokes").put("genPower", 20));
        backend.ai.publishTemplate(new JSONObject().put("id", "t2").put("name", "Pixel art").put("desc", "8-bit").put("genPower", 10).put("free", 1));

        AiWorkShopTemplatesActivity page = openFromExplore();
        // the list the page lays out (its compose grid stays unmeasured here once another test ran
        // in this JVM), as the page's view model made it from the server's answer
        AiWorkShopTemplatesVM vm = new androidx.lifecycle.ViewModelProvider(page).get(AiWorkShopTemplatesVM.class);
        AppRun.until("templates loaded", () -> vm.getLiveDataTemplateList().getValue().size() > 0);
        assertEquals(1, SignedIn.calls(backend, "/kxai/landpage/index").size());
        List<com.jaltabex.lxy.ai.workshop.bean.TemplateItemData> list = vm.getLiveDataTemplateList().getValue();
        assertEquals("Oil painting", list.get(0).getName());
        assertEquals(List.of(false, true), List.of(list.get(0).isFree(), list.get(1).isFree()));
        assertEquals(list, vm.getLiveDataTemplateGuideList().getValue());   // no portrait yet: the training guide offers them
    }

    @Test
    public void thePhotosEntryOpensTheHistoryOfWhatWasMade() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "1d6a9e3c05b7f428");
        String uid = SignedIn.onServer(backend, "13900000952", new JSONObject().put("nickname", "Rui")).getUid().getRaw();
        backend.ai.avatarsMade(uid, "t3", "Watercolor", "https://img.invalid/me.png",
                List.of("https://img.invalid/o1.png", "https://img.invalid/o2.png"), "12-05 10:00");

        // what the templates page's photos entry calls (that page's list doesn't compose here once
        // the user has a portrait)
        android.app.Activity templates = com.jaltabex.lxy.ai.agents.AgentScreens.caller();
        com.jaltabex.lxy.ai.workshop.ui.AiTempletasComponentKt.jumpToHistoryActivity(templates, "others");
        ShadowChoreographer.setPaused(true);
        org.robolectric.android.controller.ActivityController<AiWorkShopHistoryActivity> opened =
                Robolectric.buildActivity(AiWorkShopHistoryActivity.class, shadowOf(templates).getNextStartedActivity()).setup();
        OPEN.add(opened);
        AiWorkShopHistoryActivity history = opened.get();
        AppRun.until("history shown", () -> AiScreens.texts(history).contains("Watercolor"));
        assertTrue(AiScreens.texts(history).toString(), AiScreens.texts(history).contains("12-05 10:00"));
        assertEquals(1, SignedIn.calls(backend, "/kxai/userGenAvatarQuery/v2").size());
    }

}
