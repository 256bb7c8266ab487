package com.jaltabex.lxy.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import android.app.AlertDialog;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.main.R;
import com.jaltabex.lxy.sp.SPUtil;
import com.jaltabex.lxy.userkit.login.AuthLoginActivity;
import com.jaltabex.materialdialog.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as the manifest joins it: MainApp, then the launcher activity, which asks for
 * privacy consent before anything else; agreeing opens the login page through the router. The
 * app's network config points at the stand-in backend on this machine (its HTTP-DNS lookup at
 * start), never at the addresses the code names.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @Before
    public void noConsentYet() {
        // Settings outlive a test in this JVM: an earlier test's consent would skip the question.
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.UTILS, SPUtil.KEY_PREFERENCE_PRIVACY_AGREE, false);
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static AlertDialog privacyDialog(MainActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        assertTrue(dialog.isShowing());
        AlertDialog alert = (AlertDialog) dialog;
        assertEquals(activity.getString(R.string.login_privacy_dialog_title),
                shadowOf(alert).getTitle().toString());
        return alert;
    }

    /**
     * Declining asks again, and that dialog's exit closes the page without going on; consent is
     * not kept, so the next start asks again, and agreeing then opens the login page. (One test:
     * the app keeps its settings for the process, as Robolectric's tests share one.)
     */
    @Test
    public void startAsksForConsentAndOnlyAgreeingOpensTheLoginPage() {
        MainActivity first = launch();
        assertTrue(first.getApplication() instanceof MainApp);
        AlertDialog dialog = privacyDialog(first);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, confirm);
        assertTrue(confirm.isShowing());
        assertFalse(first.isFinishing());
        ((MaterialDialog) confirm).getActionButton(MaterialDialog.DialogAction.NEGATIVE).performClick();
        idle();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        MainActivity second = launch();
        dialog = privacyDialog(second);
        // After consent the app reads the device's ANDROID_ID, which every device has.
        Settings.Secure.putString(second.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2e6b1c9a0d4e73");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(dialog.isShowing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started after consent", next);
        assertEquals(AuthLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
