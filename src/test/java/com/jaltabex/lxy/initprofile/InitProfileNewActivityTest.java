package com.jaltabex.lxy.initprofile;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.user.MyUserInfo;
import com.jaltabex.lxy.userkit.login.SMSActivity;
import com.jaltabex.main.init.InitDataActivity;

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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profile set-up of a new account (sign-up group B, the new flow): the SMS sign-in of a number
 * whose account has no name or avatar opens it; the name, the sex, an AI avatar and the social
 * tags typed and picked on its steps reach the server's profile, and the last step ends the
 * login on the main page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class InitProfileNewActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        IAppManagerKt.getAppManager().getAccount().removeAccount();
        AppBinding.release();
    }

    @Test
    public void aNewAccountFillsItsProfileStepByStepAndReachesTheMainPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "93d0e1b2c4a57f86");
        String mobile = "13500135077";
        backend.register("86", mobile, new JSONObject().put("signUpGroup", "B"));
        String photo = "http://" + backend.address() + "/media/ai-7.png";
        backend.profile.addAvatar("ai-7", 1, photo);
        backend.profile.addTag("hobby", "Hobbies", "hiking", "Hiking", 3);
        backend.profile.addTag("hobby", "Hobbies", "chess", "Chess", 9);

        // A user the app restored at its start (an earlier test's sign-in kept in the settings)
        // would pass for this one.
        if (IAppManagerKt.getAppManager().getUser().getLogined()) {
            IAppManagerKt.getAppManager().getUser().logout();
        }
        // The SMS sign-in: the account needs a profile, so set-up opens instead of the main page.
        HttpURLConnection send = (HttpURLConnection) new URL("http://" + backend.address() + "/kxsso/login/sms/send").openConnection();
        send.setDoOutput(true);
        try (OutputStream out = send.getOutputStream()) {
            out.write(new JSONObject().put("countryCode", "86").put("mobile", mobile).toString().getBytes(StandardCharsets.UTF_8));
        }
        send.getInputStream().close();
        SMSActivity sms = Robolectric.buildActivity(SMSActivity.class, new Intent(app, SMSActivity.class)
                .putExtra(SMSActivity.KEY_COUNTRY_CODE, "86").putExtra(SMSActivity.KEY_PHONE_NUM, mobile)).setup().get();
        ((TextView) sms.findViewById(com.jaltabex.lxy.userkit.R.id.verify_edit_square_test)).setText(backend.sms("86", mobile));
        AppRun.until("set-up opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InitProfileNewActivity.class.getName(), next.getComponent().getClassName());
        InitProfileNewActivity page = Robolectric.buildActivity(InitProfileNewActivity.class, next).setup().get();

        // Name, sex, avatar, tags.
        View name = step(page, 0);
        ((TextView) name.findViewById(R.id.etNickname)).setText("Lin");
        name.findViewById(R.id.btnConfirm).performClick();
        View sex = step(page, 1);
        sex.findViewById(R.id.cardFemale).performClick();
        View avatar = step(page, 2);
        avatar.findViewById(R.id.avatarGen).performClick();
        AppRun.until("AI avatar offered", () -> avatar.findViewById(R.id.btnConfirm).isEnabled());
        avatar.findViewById(R.id.btnConfirm).performClick();
        View tags = step(page, 3);
        AppRun.until("tags listed", () -> find(tags, "Chess") != null);
        find(tags, "Chess").performClick();
        AppRun.until("tag picked", () -> tags.findViewById(R.id.btnNext).isEnabled());
        tags.findViewById(R.id.btnNext).performClick();

        AppRun.until("main page opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(InitDataActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // What the server was sent, as the signed-in account.
        List<LocalBackend.Call> updates = SignedIn.calls(backend, "/user/update.json");
        assertEquals("Lin", updates.get(0).body.getString("nickname"));
        assertEquals(1, updates.get(1).body.getInt("sex"));
        assertEquals("ai-7", SignedIn.calls(backend, "/webuic/user/icon/system").get(0).body.getString("defaultAvatarId"));
        assertEquals("[\"chess\"]", SignedIn.calls(backend, "/webuic/tag/update.json").get(0).body.getJSONArray("subTagKeys").toString());
        MyUserInfo me = IAppManagerKt.getAppManager().getUser().getCurrent().getInfo();
        assertEquals("Lin", me.getNickname());
        assertEquals(photo, me.getAvatarOrigin().toString());
    }

    /** The view of step index once the pager shows it. */
    private static View step(InitProfileNewActivity page, int index) {
        androidx.viewpager2.widget.ViewPager2 pager = page.findViewById(R.id.viewPager);
        AppRun.until("step " + index, () -> pager.getCurrentItem() == index && fragment(page, index) != null
                && fragment(page, index).getView() != null);
        return fragment(page, index).requireView();
    }

    private static Fragment fragment(InitProfileNewActivity page, int index) {
        return page.getSupportFragmentManager().findFragmentByTag("f" + index);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
