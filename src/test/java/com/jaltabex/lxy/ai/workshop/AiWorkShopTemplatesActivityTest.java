package com.jaltabex.lxy.ai.workshop;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.AiScreens;
import com.jaltabex.lxy.ai.WorkShopSource;
import com.jaltabex.lxy.ai.workshop.bean.TemplateItemData;
import com.jaltabex.lxy.ai.workshop.detail.AiDetailVM;
import com.jaltabex.lxy.ai.workshop.detail.AiTmpDetailActivity;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.mediakit.pick.MediaPickActivity;
import com.jaltabex.lxy.core.IAppManager;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.sp.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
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
 * published; a card opens that template's page, whose button asks the server to make a picture of
 * the template from the user's portrait, and whose add-portrait item takes a photo from the album
 * through the photo picker, which uploads and saves it as the user's portrait.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AiWorkShopTemplatesActivityTest {
    private static LocalBackend backend;
    private static boolean agreedHere;
    private final List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
        backend.publish("/appcfg/getDHIDConfig", new JSONObject().put("aiAgent",
                new JSONObject().put("abChannelsV4", new JSONArray().put("ALL")).put("entranceAB", "A")));
        backend.ai.publishTemplate(new JSONObject().put("id", "t1").put("name", "Oil painting").put("desc", "Brush strokes")
                .put("genPower", 20).put("tmpUrls", new JSONArray().put("https://img.invalid/t1.png")));
        backend.ai.publishTemplate(new JSONObject().put("id", "t2").put("name", "Pixel art").put("desc", "8-bit")
                .put("genPower", 0).put("free", 1).put("status", 1).put("tmpUrls", new JSONArray().put("https://img.invalid/t2.png")));
    }

    @Before
    public void composeAfterEarlierTests() throws ReflectiveOperationException {
        AiScreens.uiDispatcherRuns();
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
        for (ActivityController<?> page : opened) {   // the pages end, and with them the frames they ask for
            page.pause().stop().destroy();
        }
        AppRun.until("last frame run", () -> true);
        ShadowChoreographer.setPaused(false);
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

    /** The workshop opened from the explore entry, as the server's device config and switch allow. */
    private AiWorkShopTemplatesActivity openFromExplore() throws Exception {
        IAppManager app = IAppManagerKt.getAppManager();
        assertFalse(app.getAi().getAgents().getEnable());
        app.getSync().getConfig().getDynamicConfig().updateInfo(new JSONObject()
                .put("dynamicConfig", new JSONObject().put("aiWorkShopConfig", new JSONObject().put("status", 1))));
        app.getAi().getWorkShop().open(WorkShopSource.EXPLORE);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("explore", intent.getStringExtra(AiWorkShopTemplatesActivity.EXTRA_KEY_SOURCE));
        // the page's grid asks for a new frame as each frame ends, and the choreographer, shared by the
        // tests of this JVM, has a frame due at once after an earlier test: frames as the clock moves
        ShadowChoreographer.setPaused(true);
        opened.add(Robolectric.buildActivity(AiWorkShopTemplatesActivity.class, intent).setup());
        return (AiWorkShopTemplatesActivity) opened.get(opened.size() - 1).get();
    }

    /** Taps the template's card on the page: what the page starts. */
    private static Intent tapCard(AiWorkShopTemplatesActivity page, String name) {
        AppRun.until("templates shown", () -> AiScreens.texts(page).contains(name));
        AiScreens.tap(page, name);
        AppRun.until("template opened", () -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void exploreEntryShowsThePublishedTemplatesAndACardOpensItsTemplate() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "7f3b5d902c1e8a64");
        deviceConfigFromServer();
        String uid = SignedIn.onServer(backend, "13900000951", new JSONObject().put("nickname", "Pia")).getUid().getRaw();
        backend.ai.avatarsMade(uid, "t0", "Sketch", "https://img.invalid/pia.png", List.of("https://img.invalid/s1.png"), "12-04 09:00");
        AiWorkShopTemplatesActivity page = openFromExplore();
        AppRun.until("templates shown", () -> AiScreens.texts(page).contains("Pixel art"));
        List<String> texts = AiScreens.texts(page);
        assertTrue(texts.toString(), texts.indexOf("Oil painting") < texts.indexOf("Pixel art"));
        assertTrue(texts.toString(), texts.contains("免费模板"));
        assertEquals(1, SignedIn.calls(backend, "/kxai/landpage/index").size());

        Intent detail = tapCard(page, "Oil painting");
        assertEquals(AiTmpDetailActivity.class.getName(), detail.getComponent().getClassName());
        TemplateItemData template = detail.getParcelableExtra(AiTmpDetailActivity.EXTRA_KEY_TEMPLATE_DATA);
        assertEquals("t1", template.getId());
        assertEquals(0, detail.getIntExtra(AiTmpDetailActivity.EXTRA_KEY_POWER, -1));   // no power bought
    }

    @Test
    public void aTemplatesPageMakesAPictureOfTheUsersPortrait() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "2c8e4a7f91b3d065");
        deviceConfigFromServer();
        String uid = SignedIn.onServer(backend, "13900000953", new JSONObject().put("nickname", "Lou")).getUid().getRaw();
        backend.ai.avatarsMade(uid, "t0", "Sketch", "https://img.invalid/lou.png", List.of("https://img.invalid/l1.png"), "12-04 09:00");
        String portrait = backend.ai.portraitSaved(uid, "https://img.invalid/lou.png", 0);

        Intent intent = tapCard(openFromExplore(), "Pixel art");
        opened.add(Robolectric.buildActivity(AiTmpDetailActivity.class, intent).setup());
        AiTmpDetailActivity detail = (AiTmpDetailActivity) opened.get(opened.size() - 1).get();
        AppRun.until("portraits loaded", () -> detail.getViewModel$mobile().getUserIconsFlow$mobile().getValue() != null);
        List<String> texts = AiScreens.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("Pixel art", "生成需0算力")));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));   // the page takes no tap in its first half second
        AiScreens.tap(detail, "用该人像做同款照(0算力)");
        // the task the server gave, which the page's making screen follows (that screen, a new
        // destination of the page's NavHost, stays uncomposed under Robolectric)
        AppRun.until("picture asked for", () -> detail.getViewModel$mobile().getGenPicsFlow$mobile().getValue() != null);
        assertEquals(new AiDetailVM.GenResult("task1", 1), detail.getViewModel$mobile().getGenPicsFlow$mobile().getValue());
        assertEquals(1, backend.ai.tasks().size());
        JSONObject task = backend.ai.tasks().get(0);
        assertEquals(List.of("t2", portrait, 0), List.of(task.getString("tmpId"), task.getString("portraitId"), task.getInt("sex")));
    }

    @Test
    public void aPhotoFromTheAlbumBecomesTheTemplatePagesPortrait() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9a41c7e05d2b38f6");
        deviceConfigFromServer();
        String uid = SignedIn.onServer(backend, "13900000954", new JSONObject().put("nickname", "Noa")).getUid().getRaw();
        backend.ai.avatarsMade(uid, "t0", "Sketch", "https://img.invalid/noa.png", List.of("https://img.invalid/n1.png"), "12-04 09:00");
        backend.ai.portraitSaved(uid, "https://img.invalid/noa.png", 1);
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "noa.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent intent = tapCard(openFromExplore(), "Pixel art");
        opened.add(Robolectric.buildActivity(AiTmpDetailActivity.class, intent).setup());
        AiTmpDetailActivity detail = (AiTmpDetailActivity) opened.get(opened.size() - 1).get();
        AppRun.until("portraits loaded", () -> detail.getViewModel$mobile().getUserIconsFlow$mobile().getValue() != null);
        AiScreens.tapAfter(detail, "生成需0算力");   // the add-portrait item opens the album
        ShadowActivity.IntentForResult album = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MediaPickActivity.class.getName(), album.intent.getComponent().getClassName());
        shadowOf(detail).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("media_pick_photo_key", photo.getPath()));
        ShadowActivity.IntentForResult forResult = shadowOf(detail).getNextStartedActivityForResult();

        opened.add(Robolectric.buildActivity(AiWorkshopPickerPhotoActivity.class, forResult.intent).setup());
        AiWorkshopPickerPhotoActivity picker = (AiWorkshopPickerPhotoActivity) opened.get(opened.size() - 1).get();
        AppRun.until("picker laid out", () -> picker.getWindow().getDecorView().getWidth() > 0);
        AiScreens.tap(picker, "男");
        AppRun.until("gender shown", () -> true);
        AiScreens.tap(picker, "继续");
        AppRun.until("portrait saved", picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("p" + 2, result.getStringExtra(AiWorkshopPickerPhotoActivity.EXTRA_KEY_PORTRAIT_ID));
        assertEquals(0, result.getIntExtra(AiWorkshopPickerPhotoActivity.EXTRA_KEY_PORTRAIT_SEX, -1));
        assertEquals(1, SignedIn.calls(backend, "/kxai/portrait/save").size());
        assertTrue(backend.ai.tasks().isEmpty());   // the picker made no picture: the page was given no template

        shadowOf(detail).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        AppRun.until("portrait added", () -> detail.getViewModel$mobile().getUserIconsFlow$mobile().getValue().size() == 2);
        com.jaltabex.lxy.ai.workshop.ui.IconItemData added = detail.getViewModel$mobile().getUserIconsFlow$mobile().getValue().get(0);
        assertEquals(List.of("p2", result.getStringExtra(AiWorkshopPickerPhotoActivity.EXTRA_KEY_PORTRAIT_URL)),
                List.of(added.getId(), added.getIconUrl()));
        String prefix = "http://" + System.getProperty(LocalBackend.PROPERTY) + "/qiniu/";   // where the photo was uploaded
        assertTrue(added.getIconUrl(), added.getIconUrl().startsWith(prefix) && backend.storage.file(added.getIconUrl().substring(prefix.length())) != null);
    }
}
