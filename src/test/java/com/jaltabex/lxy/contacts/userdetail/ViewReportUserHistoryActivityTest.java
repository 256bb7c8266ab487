package com.jaltabex.lxy.contacts.userdetail;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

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
 * A friend's report history as the friend's page opens it (menu, report, "report history"): it
 * is opened for that friend and says there are no records to list.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class ViewReportUserHistoryActivityTest {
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
    public void opensFromTheReportDialogForThatFriend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4f8a1d60b3e27c95");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String rex = backend.register("86", "13600136291", new JSONObject().put("nickname", "Rex"));
        SignedIn.onServer(backend, "13600136290", new JSONObject().put("nickname", "Me"));
        addContact(rex, "Rex", "rex", null, null, 0);
        AppRun.until("friend loaded", () -> IAppManagerKt.getAppManager().getContact().isFriend(rex));

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ContactInfoItem item = new ContactInfoItem();
        item.setUid(rex);
        IAppManagerKt.getAppManager().getContact().startUserDetailActivity(list, item, 1);
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        AppRun.until("profile asked", () -> !SignedIn.calls(backend, "/user/user_info.json").isEmpty());

        page.findViewById(R.id.menu_more).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(2).performClick();
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        report.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(ViewReportUserHistoryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(rex, open.getStringExtra("extra_uid"));

        ViewReportUserHistoryActivity history = Robolectric.buildActivity(ViewReportUserHistoryActivity.class, open).setup().get();
        TextView shown = (TextView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("暂无举报记录", shown.getText().toString());
    }
}
