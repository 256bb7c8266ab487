package com.jaltabex.lxy.adkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.adkit.init.AdSdkManager;
import com.jaltabex.lxy.adkit.manager.AdSplashLoadManager;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.sp.SPUtil;
import com.jaltabex.lxy.core.APPCONTEXT_SIGNALS;
import com.jaltabex.lxy.user.MyUserInfo;
import com.jaltabex.tk.kernel.jvm.SignalsKt;
import com.jaltabex.main.init.InitActivity;
import com.jaltabex.main.init.SplashAdActivity;
import com.jaltabex.main.maintab.MainTabsActivity;
import com.zennora.business.core.record.AdLinkRecorder;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start page of a signed-in user with the splash placement on: it opens the splash ad page,
 * whose load manager asks the ad SDK (which has no ad here); the no-ad answer ends the splash, the
 * page closes and the start page goes on to the main tab. Nothing was shown, so the daily count
 * stays as it was; the ad core keeps the splash request.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class SplashAdFlowTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        // Settings outlive the test in this JVM: the next test's start asks for consent again.
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.UTILS, SPUtil.KEY_PREFERENCE_PRIVACY_AGREE, false);
        // Nor may its user, whom the server does not know, sign the next test's app in.
        IAppManagerKt.getAppManager().getAccount().removeAccount();
        AppBinding.release();
    }

    @Test
    public void startPageOpensSplashWhoseNoAdAnswerEndsIt() throws Exception {
        MyUserInfo me = AdsSignedIn.as("710021", "Ada", "3b8e0c51d27f94a6");
        me.setAvatarIcon(new URL("https://127.0.0.1/a.png"));
        me.setAvatarOrigin(new URL("https://127.0.0.1/a.png"));
        // Consent, as the start page's privacy dialog gives it.
        SignalsKt.emit(IAppManagerKt.getAppManager().getSignals(), APPCONTEXT_SIGNALS.PERMISSION_ALLOW, null, null);
        IAppManagerKt.getAppManager().getAdConfig().updateSplashConfig(true,
                "{\"unit_id\":\"splash_test\",\"interval_minute\":0,\"limit_one_day\":100}");
        assertTrue(AdSdkManager.INSTANCE.isInitSuccess());
        assertTrue(AdSplashLoadManager.Companion.getCanShow());
        int shown = SPUtil.INSTANCE.getInt(SPUtil.SCENE.AD, "key_ad_splash_show_count", 0);

        Activity start = Robolectric.buildActivity(InitActivity.class).setup().get();
        AppRun.until("splash asked", () -> shadowOf(start).peekNextStartedActivity() != null);
        Intent toSplash = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(SplashAdActivity.class.getName(), toSplash.getComponent().getClassName());

        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, toSplash).setup().get();
        AppRun.until("splash ended", splash::isFinishing);
        assertEquals(shown, SPUtil.INSTANCE.getInt(SPUtil.SCENE.AD, "key_ad_splash_show_count", 0));
        // The ad core kept the request (no exposure) for the splash slot.
        assertEquals(1, AdLinkRecorder.getRecordMap().get("splash_exposure"));

        // Back on the start page, whatever the result, the launch goes on to the main tab.
        shadowOf(start).receiveResult(toSplash, Activity.RESULT_CANCELED, null);
        assertEquals(MainTabsActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void consentGivenOnTheShownStartPageOpensSplashWhoseAnswerGoesOnToTheMainTab() throws Exception {
        MyUserInfo me = AdsSignedIn.as("710035", "Ivo", "5c2a7e9d0b13f846");
        me.setAvatarIcon(new URL("https://127.0.0.1/i.png"));
        me.setAvatarOrigin(new URL("https://127.0.0.1/i.png"));
        IAppManagerKt.getAppManager().getAdConfig().updateSplashConfig(true,
                "{\"unit_id\":\"splash_test\",\"interval_minute\":0,\"limit_one_day\":100}");

        // No consent yet: the start page is shown with the privacy dialog, the user agrees.
        Activity start = Robolectric.buildActivity(InitActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.until("splash asked", () -> shadowOf(start).peekNextStartedActivity() != null);
        Intent toSplash = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(SplashAdActivity.class.getName(), toSplash.getComponent().getClassName());

        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, toSplash).setup().get();
        AppRun.until("splash ended", splash::isFinishing);
        shadowOf(start).receiveResult(toSplash, Activity.RESULT_CANCELED, null);
        assertEquals(MainTabsActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    /**
     * The splash's caps on made config: each exposure counts towards the daily limit and starts
     * the interval; a switched-off placement shows nothing.
     */
    @Test
    public void dailyLimitIntervalAndSwitchDecideWhetherTheSplashMayShow() {
        AdsSignedIn.as("710028", "Hal", "2d6f0b8e4a1c9357");
        IAppManagerKt.getAppManager().getAdConfig().updateSplashConfig(true,
                "{\"unit_id\":\"splash_test\",\"interval_minute\":0,\"limit_one_day\":100}");
        assertTrue(AdSplashLoadManager.Companion.getCanShow());
        AdSplashLoadManager.Companion.updateShowTime();
        int shown = SPUtil.INSTANCE.getInt(SPUtil.SCENE.AD, "key_ad_splash_show_count", 0);
        assertTrue(shown >= 1);

        IAppManagerKt.getAppManager().getAdConfig().updateSplashConfig(true,
                "{\"unit_id\":\"splash_test\",\"interval_minute\":0,\"limit_one_day\":" + shown + "}");
        assertFalse("daily limit reached", AdSplashLoadManager.Companion.getCanShow());
        IAppManagerKt.getAppManager().getAdConfig().updateSplashConfig(true,
                "{\"unit_id\":\"splash_test\",\"interval_minute\":10,\"limit_one_day\":100}");
        assertFalse("within the interval", AdSplashLoadManager.Companion.getCanShow());
        IAppManagerKt.getAppManager().getAdConfig().updateSplashConfig(false, null);
        assertFalse("switched off", AdSplashLoadManager.Companion.getCanShow());
    }
}
