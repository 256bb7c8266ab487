package com.jaltabex.lxy.settings.realname;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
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
 * Real-name verification, as the real-name manager opens it: after the agreement, a name and an
 * ID number whose check digit is wrong are refused with the server's reason; a valid one verifies
 * the account and the success page shows both masked.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class RealNameActivityTest {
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
    public void aValidIdVerifiesTheAccountAndAWrongCheckDigitIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9f8e7d6c5b4a3921");
        SignedIn.onServer(backend, "13600136040", new JSONObject().put("nickname", "Yan"));
        IAppManagerKt.getAppManager().getRealNameManager().openRealNameActivity(
                Robolectric.buildActivity(AppSettingsActivity.class).setup().get());
        RealNameAgreementActivity agreement = Robolectric.buildActivity(RealNameAgreementActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        agreement.findViewById(R.id.img_select).performClick();
        agreement.findViewById(R.id.tv_next).performClick();
        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), form.getComponent().getClassName());

        RealNameActivity page = Robolectric.buildActivity(RealNameActivity.class, form).setup().get();
        ((TextView) page.findViewById(R.id.et_real_name)).setText("李小明");
        ((TextView) page.findViewById(R.id.et_real_identity_card)).setText("110105194912310021");
        page.findViewById(R.id.tv_submit).performClick();
        AppRun.until("refused", () -> ShadowToast.getLatestToast() != null);
        assertEquals("the ID number is not valid", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.jaltabex.lxy.uikit.R.id.toast_content)).getText().toString().trim());
        assertFalse(page.isFinishing());

        ((TextView) page.findViewById(R.id.et_real_identity_card)).setText("11010519491231002X");
        page.findViewById(R.id.tv_submit).performClick();
        AppRun.until("verified", page::isFinishing);
        Intent done = shadowOf(app).getNextStartedActivity();
        RealNameSuccessActivity success = Robolectric.buildActivity(RealNameSuccessActivity.class, done).setup().get();
        assertEquals("**明", ((TextView) success.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1****************X", ((TextView) success.findViewById(R.id.tv_identity_card)).getText().toString());
        AppRun.until("status read back", () -> IAppManagerKt.getAppManager().getRealNameManager().getRealNameInfo() != null);
        assertEquals(1, IAppManagerKt.getAppManager().getRealNameManager().getRealNameInfo().getRealStatus());
    }
}
