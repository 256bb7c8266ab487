package com.jaltabex.lxy.stroll;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity;
import com.jaltabex.lxy.stroll.profile.edit.StrollEditProfileActivity;
import com.jaltabex.lxy.stroll.profile.edit.StrollEditProfileViewModel;
import com.jaltabex.lxy.stroll.profile.edit.StrollSimpleEditActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowView.clickOn;

/**
 * The edit-profile page as the owner's stroll page opens it: it shows the account's profile from
 * the server; a new nickname typed on the simple edit page comes back to it and reaches the server,
 * and so does a signature cleared there.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StrollEditProfileActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static TextView value(Activity page, int row) {
        return page.findViewById(row).findViewById(R.id.tvValue);
    }

    @Test
    public void theOwnerEditsTheNicknameOnTheServer() throws Exception {
        String me = StrollScreens.signIn(backend, "Mo");
        IAppManagerKt.getAppManager().getStroll().startStrollProfile(StrollScreens.host(), me);
        StrollUserProfileActivity profile = StrollScreens.opened(StrollUserProfileActivity.class);
        AppRun.until("profile shown", () -> "Mo".contentEquals(((TextView) profile.findViewById(R.id.tvNickname)).getText()));

        profile.findViewById(R.id.ivEditProfile).performClick();
        AppRun.until("editor asked", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        StrollEditProfileActivity edit = StrollScreens.opened(StrollEditProfileActivity.class);
        AppRun.until("profile read", () -> !SignedIn.calls(backend, "/user/profile.json").isEmpty());
        assertEquals("Mo", value(edit, R.id.rowNickname).getText().toString());

        edit.findViewById(R.id.rowNickname).performClick();
        Intent ask = shadowOf(edit).peekNextStartedActivityForResult().intent;
        StrollSimpleEditActivity simple = StrollScreens.opened(StrollSimpleEditActivity.class);
        ((TextView) simple.findViewById(R.id.edit_text)).setText("Mira");
        simple.findViewById(com.jaltabex.lxy.uikit.R.id.action_button).performClick();
        shadowOf(edit).receiveResult(ask, shadowOf(simple).getResultCode(), shadowOf(simple).getResultIntent());

        AppRun.until("nickname sent", () -> !SignedIn.calls(backend, "/stroll/author/profile/update").isEmpty());
        assertEquals("Mira", SignedIn.calls(backend, "/stroll/author/profile/update").get(0).param("nickname"));
        AppRun.until("nickname shown", () -> "Mira".contentEquals(value(edit, R.id.rowNickname).getText()));
    }

    @Test
    public void theOwnerClearsTheSignatureOnTheServer() throws Exception {
        String me = StrollScreens.signIn(backend, "Sia");
        IAppManagerKt.getAppManager().getStroll().startStrollProfile(StrollScreens.host(), me);
        StrollUserProfileActivity profile = StrollScreens.opened(StrollUserProfileActivity.class);
        AppRun.until("profile shown", () -> "Sia".contentEquals(((TextView) profile.findViewById(R.id.tvNickname)).getText()));
        profile.findViewById(R.id.ivEditProfile).performClick();
        AppRun.until("editor asked", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        StrollEditProfileActivity edit = StrollScreens.opened(StrollEditProfileActivity.class);
        StrollEditProfileViewModel model = new ViewModelProvider(edit).get(StrollEditProfileViewModel.class);
        AppRun.until("profile read", () -> !SignedIn.calls(backend, "/user/profile.json").isEmpty()
                && !model.getState().getValue().isLoading());

        editSignature(edit, "Sea and sun");
        AppRun.until("signature shown", () -> "Sea and sun".contentEquals(value(edit, R.id.rowSignature).getText()));
        editSignature(edit, "");
        AppRun.until("cleared signature sent", () -> SignedIn.calls(backend, "/user/update.json").size() == 2);
        assertEquals("", SignedIn.calls(backend, "/user/update.json").get(1).param("signature"));
        AppRun.until("empty hint shown", () -> "未设置".contentEquals(value(edit, R.id.rowSignature).getText()));
    }

    /** Types text on the simple edit page that the signature row opens, taps save, and hands its result back. */
    private static void editSignature(StrollEditProfileActivity edit, String text) {
        edit.findViewById(R.id.rowSignature).performClick();
        Intent ask = shadowOf(edit).peekNextStartedActivityForResult().intent;
        StrollSimpleEditActivity simple = StrollScreens.opened(StrollSimpleEditActivity.class);
        ((TextView) simple.findViewById(R.id.edit_text_sign)).setText(text);
        clickOn(simple.findViewById(com.jaltabex.lxy.uikit.R.id.action_button));
        shadowOf(edit).receiveResult(ask, shadowOf(simple).getResultCode(), shadowOf(simple).getResultIntent());
    }
}
