package com.jaltabex.lxy.settings;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.push.PushManager;
import com.jaltabex.lxy.settings.about.AboutActivity;
import com.jaltabex.lxy.sp.SPUtil;
import com.jaltabex.lxy.sync.config.DynamicConfig;
import com.jaltabex.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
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
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pages of the settings list, each opened from its row: message notifications (switching off
 * asks first), the notification sound (the system default first, a pick kept) and about (the
 * version and the agreement links, opened in the in-app browser) and permissions (the synced config's
 * list, each switch showing the grant and opening the system page).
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
        CheckedTextView row = (CheckedTextView) list.getAdapter().getView(0, null, list);
        assertEquals(page.soundItems.get(0).title, row.getText().toString());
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

    @Test
    public void thePermissionListShowsTheConfiguredGrantsAndOpensTheSystemPage() throws Exception {
        JSONArray config = new JSONArray()
                .put(new JSONArray().put(permission("location", "位置")).put(permission("bluetooth", "蓝牙")))
                .put(new JSONArray().put(permission("camera", "相机")));
        DynamicConfig synced = (DynamicConfig) IAppManagerKt.getAppManager().getSync().getConfig().getDynamicConfig();
        synced.updateInfo(new JSONObject().put("dynamicConfig", new JSONObject().put("authoritymanagement_android",
                new JSONObject().put("status", 1).put("extra", new JSONObject().put("config", config)))));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        find(settings.getWindow().getDecorView(), "权限管理").performClick();
        ActivityController<PermissionManagerActivity> controller =
                Robolectric.buildActivity(PermissionManagerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        PermissionManagerActivity page = controller.get();

        // A type the page doesn't know (bluetooth) is left out; each switch shows the grant.
        assertEquals(2, page.contentLayout.getChildCount());
        assertEquals("位置", ((TextView) page.contentLayout.getChildAt(0).findViewById(R.id.permission_title)).getText().toString());
        assertEquals(List.of(com.jaltabex.lxy.uikit.R.drawable.ic_switchbox_on, com.jaltabex.lxy.uikit.R.drawable.ic_switchbox_off), switches(page));
        page.contentLayout.getChildAt(1).findViewById(R.id.permission_switch).performClick();
        Intent system = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals("package:" + app.getPackageName(), system.getDataString());

        // Granted in the system page, the switch shows it on return; a config switched off empties the list.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().resume();
        assertEquals(com.jaltabex.lxy.uikit.R.drawable.ic_switchbox_on, (int) switches(page).get(1));
        synced.updateInfo(new JSONObject().put("dynamicConfig", new JSONObject().put("authoritymanagement_android",
                new JSONObject().put("status", 0).put("extra", new JSONObject().put("config", config)))));
        controller.pause().resume();
        assertEquals(0, page.contentLayout.getChildCount());
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
    }

    private static JSONObject permission(String type, String title) throws JSONException {
        return new JSONObject().put("type", type).put("title", title).put("txt", title + "的用途");
    }

    /** The drawable each row's switch was set from. */
    private static List<Integer> switches(PermissionManagerActivity page) {
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < page.contentLayout.getChildCount(); i++) {
            ImageView view = page.contentLayout.getChildAt(i).findViewById(R.id.permission_switch);
            shown.add(shadowOf(view.getDrawable()).getCreatedFromResId());
        }
        return shown;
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
