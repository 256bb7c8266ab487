package com.jaltabex.lxy.contacts.userdetail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static com.jaltabex.lxy.contacts.SocialRows.addContact;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The report history of AI characters, as a custom AI friend's page opens it: the server's
 * profile makes the friend a custom AI, so the page's menu is the custom AI's; its report entry
 * opens the AI report dialog, whose "report history" opens the page, which says there are no
 * records to list.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class ViewWorldAiReportHistoryActivityTest {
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
    public void opensFromACustomAisReportDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8e3c50a1d7b24f96");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String nova = backend.register("86", "13600136421", new JSONObject().put("nickname", "Nova")
                .put("ext", new JSONObject().put("ai", new JSONObject().put("robot", 1).put("category", 5)).toString()));
        SignedIn.onServer(backend, "13600136420", new JSONObject().put("nickname", "Me"));
        addContact(nova, "Nova", "nova", null, null, 0);
        AppRun.until("friend loaded", () -> IAppManagerKt.getAppManager().getContact().isFriend(nova));

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ContactInfoItem item = new ContactInfoItem();
        item.setUid(nova);
        IAppManagerKt.getAppManager().getContact().startUserDetailActivity(list, item, 1);
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        AppRun.until("profile asked", () -> !SignedIn.calls(backend, "/user/user_info.json").isEmpty());
        // The menu is the custom AI's once the server's answer has reached the page (asked is not
        // yet answered: a loaded machine showed the friend's menu of five).
        AppRun.until("profile answered", () -> customAi(page));

        page.findViewById(R.id.menu_more).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // The custom AI's menu (no name card): remark, report, blacklist, delete.
        assertEquals(4, ((ViewGroup) menu.getContentView()).getChildCount());
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        report.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(ViewWorldAiReportHistoryActivity.class.getName(), open.getComponent().getClassName());

        ViewWorldAiReportHistoryActivity history = Robolectric.buildActivity(ViewWorldAiReportHistoryActivity.class, open).setup().get();
        TextView shown = (TextView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("暂无举报记录", shown.getText().toString());
    }

    /** Whether the page holds the friend as a custom AI (UserDetailActivityTest waits on it too). */
    static boolean customAi(UserDetailActivity page) {
        try {
            java.lang.reflect.Field item = UserDetailActivity.class.getDeclaredField("mContactInfoItem");
            item.setAccessible(true);
            return ((ContactInfoItem) item.get(page)).isCustomAi();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
