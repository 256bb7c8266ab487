package com.jaltabex.lxy.ai.agents.publish;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.ai.agents.artwork.browser.AgentArtworkImageFragment;
import com.jaltabex.lxy.ai.agents.detail.AiAgentFeedDetailActivity;
import com.jaltabex.lxy.config.IDHIDConfig;
import com.jaltabex.lxy.config.appconfig.DHIDConfig;
import com.jaltabex.lxy.core.APPCONTEXT_SIGNALS;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a work's picture to moments (the artwork browser's moment button) asks first where to
 * publish, stroll or moments, only where the stroll is on: the stroll entrance test group of the
 * synced config ("B") and the stroll channels of the device config (/appcfg/getDHIDConfig, "ALL").
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentPublishTargetDialogTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @Before
    public void newProcess() throws ReflectiveOperationException {
        AgentScreens.newProcess();
    }

    /** Whether this test agreed to the privacy terms (kept in settings that outlive the app here). */
    private boolean agreed;

    @After
    public void endProcess() throws ReflectiveOperationException {
        // The device config fetched and the consent this test gave are kept in settings that
        // outlive the app here; the next test's app starts without them.
        if (agreed) {
            SPUtil.INSTANCE.remove(SPUtil.SCENE.UTILS, "key_preference_privacy_agree");
        }
        SPUtil.INSTANCE.remove(SPUtil.SCENE.DHID_CONFIG, "key_dhid_config_data_new");
        SPUtil.INSTANCE.remove(SPUtil.SCENE.DHID_CONFIG, "key_dhid_config_last_update_time_v2");
        AgentScreens.signOut();
        AppBinding.release();
    }

    private static View momentButton(SimpleMediaBrowserActivity browser) {
        return browser.getSupportFragmentManager().findFragmentById(com.jaltabex.lxy.gallary.R.id.overlay_container)
                .requireView().findViewById(R.id.moment);
    }

    private static AgentPublishTargetDialog dialog(SimpleMediaBrowserActivity browser) {
        return (AgentPublishTargetDialog) browser.getSupportFragmentManager().findFragmentByTag("AGENT_PUBLISH_TARGET_DIALOG");
    }

    @Test
    public void theStrollOnAsksWhereToPublish() throws Exception {
        String uid = AgentScreens.signIn(backend, "Mira");
        String agent = "a" + System.nanoTime();
        backend.agents.publishAgent(2, "draw", "Drawing", new JSONObject().put("id", agent).put("name", "Painter"));
        backend.agents.publishWork(agent, new JSONObject().put("id", "w-" + agent).put("uid", "u4")
                .put("thumbUrl", "https://img.invalid/t.png").put("originUrl", "https://img.invalid/o.png"));
        AiAgentFeedDetailActivity work = Robolectric.buildActivity(AiAgentFeedDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AiAgentFeedDetailActivity.class)
                        .putExtra(AiAgentFeedDetailActivity.EXTRA_AI_FEED_CONTENT_ID, "w-" + agent)).setup().get();
        AppRun.until("work shown", () -> "Painter".contentEquals(((TextView) work.findViewById(R.id.agent_name)).getText()));
        work.onSingleTapConfirm();
        SimpleMediaBrowserActivity browser = Robolectric.buildActivity(SimpleMediaBrowserActivity.class,
                shadowOf(work).getNextStartedActivity()).setup().get();
        AppRun.until("artwork page shown", () -> browser.findCurrentFragment() instanceof AgentArtworkImageFragment);

        // The stroll off (no configs): the picture goes to moments without a question.
        momentButton(browser).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(dialog(browser));

        // The servers turn it on: the device config's channels, fetched once the user agrees to
        // the privacy terms (or again, as after ten minutes), and the synced test group.
        backend.publish("/appcfg/getDHIDConfig", new JSONObject()
                .put("strollChannel", new JSONObject().put("channels", new JSONArray().put("ALL"))));
        IDHIDConfig device = IAppManagerKt.getAppManager().getConfig().getDhidConfig();
        Object held = device.getConfig();
        Field fetched = DHIDConfig.class.getDeclaredField("mLastUpdateTime");
        fetched.setAccessible(true);
        fetched.setLong(device, 0L);
        if (IAppManagerKt.getAppManager().getDeviceInfo().isPrivacyAgreed()) {
            device.update();
        } else {
            agreed = true;
            com.jaltabex.tk.kernel.jvm.SignalsKt.emit(IAppManagerKt.getAppManager().getSignals(), APPCONTEXT_SIGNALS.PERMISSION_ALLOW, null, null);
        }
        AppRun.until("device config fetched", () -> device.getConfig() != held
                && String.valueOf(device.getConfig().getStrollChannel().getChannels()).contains("ALL"));
        backend.syncConfigs(uid, new JSONObject()
                .put("abConfig", new JSONObject().put("strollEntranceAB", "B").toString()));
        IAppManagerKt.getAppManager().getSync().syncOnMainProcess(true);
        AppRun.until("configs synced", () -> "B".equals(
                IAppManagerKt.getAppManager().getSync().getConfig().getAbConfig().getStrollEntranceAB()));

        momentButton(browser).performClick();
        AppRun.until("target asked", () -> dialog(browser) != null && dialog(browser).isResumed());
        assertEquals(View.VISIBLE, dialog(browser).requireView().findViewById(R.id.stroll_btn).getVisibility());
        dialog(browser).requireView().findViewById(R.id.stroll_btn).performClick();
        AppRun.until("dialog closed", () -> dialog(browser) == null);
    }
}
