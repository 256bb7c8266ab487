package com.jaltabex.lxy.settings;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.push.PushManager;
import com.jaltabex.lxy.settings.about.AboutActivity;
import com.jaltabex.lxy.sp.SPUtil;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pages of the settings list, each opened from its row: message notifications (switching off
 * asks first), the notification sound (the system default first, a pick kept) and about (the
 * version and the agreement links, opened in the in-app browser).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsPagesTest {
    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0c9b8a7d6e5f4a31");
        SignedIn.as("20051", "Sol");
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** The page that the settings list's row opens. */
    private <T extends android.app.Activity> T open(String row, Class<T> page) {
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        find(settings.getWindow().getDecorView(), row).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    @Test
    public void switchingMessageNotificationsOffAsksFirst() {
        PushManager.getInstance().setMessageNotifyEnabled(true);
        MessageNotifyPermissionActivity page = open("新消息通知", MessageNotifyPermissionActivity.class);
        assertTrue(page.notifyCheckBox.isChecked());

        page.notifyCheckBox.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(MaterialDialog.DialogAction.NEGATIVE).performClick();
        assertTrue(PushManager.getInstance().isMessageNotifyEnabled());
        assertTrue(page.notifyCheckBox.isChecked());
        page.notifyCheckBox.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(MaterialDialog.DialogAction.POSITIVE).performClick();
        assertFalse(PushManager.getInstance().isMessageNotifyEnabled());
        assertFalse(page.notifyCheckBox.isChecked());

        // Switching on needs no question while the system lets the app notify.
        page.notifyCheckBox.performClick();
        assertTrue(PushManager.getInstance().isMessageNotifyEnabled());
    }

    @Test
    public void theSoundListStartsWithTheDefaultAndKeepsThePick() {
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.NOTIFY_GUIDE, "notify_sound_url", "content://media/internal/audio/media/404");
        NotificationSoundSettingsActivity page = open("通知提示音", NotificationSoundSettingsActivity.class);
        ListView list = page.soundListView;
        assertEquals(page.getString(R.string.settings_message_notify_sound_url_content), page.soundItems.get(0).title);
        assertFalse(page.soundItems.get(0).selected);

        list.performItemClick(null, 0, 0);
        assertTrue(page.soundItems.get(0).selected);
        assertEquals(page.soundItems.get(0).url, SPUtil.INSTANCE.getString(SPUtil.SCENE.NOTIFY_GUIDE, "notify_sound_url", "-"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreement() {
        AboutActivity page = open("关于", AboutActivity.class);
        assertTrue(find(page.getWindow().getDecorView(), null).getText().toString().startsWith("版本 "));
        find(page.getWindow().getDecorView(), "用户协议").performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertTrue(browser.getComponent().getClassName(), browser.getComponent().getClassName().contains("Web")
                || browser.getComponent().getClassName().contains("Browser"));
    }

    /** The text view showing text (null: the first one starting with "版本"). */
    private static TextView find(View view, String text) {
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (text == null ? shown.toString().startsWith("版本") : text.contentEquals(shown)) {
                return (TextView) view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
