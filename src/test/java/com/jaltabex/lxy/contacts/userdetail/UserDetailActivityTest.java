package com.jaltabex.lxy.contacts.userdetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.contacts.ContactActivity;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.imkit.ImkitTests;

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

import static com.jaltabex.lxy.contacts.SocialRows.addContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A friend's page as the contacts list opens it: the friend's remark as the name, and the action
 * to send a message; the page asks the server for the friend's fresh profile (signed in) and
 * shows the signature the server answers.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class UserDetailActivityTest {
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
    public void aFriendOpenedFromTheContactsListShowsTheRemarkAndTheServersProfile() throws Exception {
        ImkitTests.online("0b6d93e2f4a1c587");
        String zoe = backend.register("86", "13600136001", new JSONObject().put("nickname", "Zoe")
                .put("signature", "Out hiking"));
        String me = SignedIn.onServer(backend, "13600136002", new JSONObject().put("nickname", "Me")).getUid().getRaw();
        addContact(zoe, "Zoe", "zoe", "Amy", "amy", 0);
        AppRun.until("contact loaded", () -> IAppManagerKt.getAppManager().getContact().isFriend(zoe));

        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        RecyclerView list = contacts.findViewById(R.id.rv_contacts_fragment);
        AppRun.until("list shown", () -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View amy = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.nick_name);
            if (name != null && "Amy".contentEquals(name.getText())) {
                amy = row;
            }
        }
        amy.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), open.getComponent().getClassName());

        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class, open).setup().get();
        AppRun.until("profile asked", () -> !SignedIn.calls(backend, "/user/user_info.json").isEmpty());
        AppRun.until("name shown", () -> ((TextView) page.findViewById(R.id.nameMain)).getText().length() > 0);
        assertEquals(zoe, SignedIn.calls(backend, "/user/user_info.json").get(0).param("fuid"));
        assertEquals(me, SignedIn.calls(backend, "/user/user_info.json").get(0).user);
        AppRun.until("server's signature shown",
                () -> "Out hiking".contentEquals(((TextView) page.findViewById(R.id.signature_text)).getText()));
        assertFalse(page.isFinishing());
        assertEquals("Amy", ((TextView) page.findViewById(R.id.nameMain)).getText().toString());
        assertEquals(page.getString(R.string.send_message),
                ((TextView) page.findViewById(R.id.action_btn)).getText().toString());
    }

    /**
     * A custom AI friend's menu has no name card entry (remark, report, blacklist, delete): its
     * blacklist entry asks to blacklist the friend and its delete entry asks to delete them.
     */
    @Test
    public void aCustomAiFriendsBlacklistAndDeleteEntriesAskForWhatTheySay() throws Exception {
        ImkitTests.online("5a1c7e93b2d04f68");
        String nova = backend.register("86", "13600136003", new JSONObject().put("nickname", "Nova")
                .put("ext", new JSONObject().put("ai", new JSONObject().put("robot", 1).put("category", 5)).toString()));
        SignedIn.onServer(backend, "13600136004", new JSONObject().put("nickname", "Me"));
        addContact(nova, "Nova", "nova", null, null, 0);
        AppRun.until("friend loaded", () -> IAppManagerKt.getAppManager().getContact().isFriend(nova));

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ContactInfoItem item = new ContactInfoItem();
        item.setUid(nova);
        IAppManagerKt.getAppManager().getContact().startUserDetailActivity(list, item, 1);
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        AppRun.until("profile answered", () -> ViewWorldAiReportHistoryActivityTest.customAi(page));

        tapMenuEntry(page, 2);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                page.getString(R.string.add_to_blacklist)));
        ShadowDialog.getLatestDialog().dismiss();
        tapMenuEntry(page, 3);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                page.getString(R.string.string_delete_contact)));
    }

    private static void tapMenuEntry(UserDetailActivity page, int index) {
        page.findViewById(R.id.menu_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(4, ((ViewGroup) menu.getContentView()).getChildCount());
        ((ViewGroup) menu.getContentView()).getChildAt(index).performClick();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
