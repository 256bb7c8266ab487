package com.jaltabex.lxy.settings.teenagersmode;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.settings.AppSettingsActivity;
import com.jaltabex.lxy.settings.R;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Teenager mode from the settings list: opening it needs the agreement ticked and a four-digit
 * password, which the server keeps; closing it takes that password again, and a wrong one is
 * refused with the server's reason while the mode stays on.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class TeenagersModeActivityTest {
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
    public void opensWithAPasswordAndClosesOnlyWithTheSameOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "2d8f4a61c0b9e375");
        SignedIn.onServer(backend, "13600136010", new JSONObject().put("nickname", "Teo"));

        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        row(settings.getWindow().getDecorView(), "青少年模式").performClick();
        TeenagersModeActivity page = Robolectric.buildActivity(TeenagersModeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertFalse(page.switchButton.isEnabled());
        page.selectIcon.performClick();
        page.switchButton.performClick();

        password(app, "2580");
        assertTrue(IAppManagerKt.getAppManager().getTeenagerMode().isOpen());
        assertEquals("1", SignedIn.calls(backend, "/webuic/user/mode/kids").get(0).body.optString("enable"));

        // Closing: a wrong password is refused and the mode stays on; the one set closes it.
        password(app, "1111");
        assertEquals("wrong password", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.jaltabex.lxy.uikit.R.id.toast_content)).getText().toString().trim());
        assertTrue(IAppManagerKt.getAppManager().getTeenagerMode().isOpen());
        password(app, "2580");
        assertFalse(IAppManagerKt.getAppManager().getTeenagerMode().isOpen());
    }

    /** The password page as the mode page opens it, the code typed and sent. */
    private static void password(Application app, String code) {
        Intent intent = new Intent(app, TeenagersModePasswordActivity.class);
        TeenagersModePasswordActivity page = Robolectric.buildActivity(TeenagersModePasswordActivity.class, intent)
                .setup().get();
        ((TextView) page.findViewById(R.id.verify_edit_square_test)).setText(code);
        int toasts = ShadowToast.shownToastCount();
        page.findViewById(R.id.btn_action).performClick();
        AppRun.until("answered", () -> page.isFinishing() || ShadowToast.shownToastCount() > toasts);
    }

    private static View row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
