package com.jaltabex.lxy.imkit.groupchat;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.SocialRows;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.chat.ChatterActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Group chats, from the app's intents: the start-a-group page makes a group on the server of the
 * friends picked and opens its chat; the group list (as the contacts page opens it: the saved
 * groups) shows the groups the server keeps as saved by the user.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class GroupChatsTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /**
     * Three friends on the device: one picked is too few (a toast, no request); with two picked the
     * group is made on the server (named after them, the user and both as members) and its chat
     * opens; once the user saved it, the contacts page's group list shows it with its three members.
     */
    @Test
    public void aGroupMadeOfPickedFriendsOpensAndIsListed() throws Exception {
        ImkitTests.online("c7a1e0942b5d3f86");
        String me = SignedIn.onServer(backend, "13600136262", new JSONObject().put("nickname", "Oda")).getUid().getRaw();
        SocialRows.addContact("70001", "Ada", "ada", null, null, 0);
        SocialRows.addContact("70002", "Bea", "bea", null, null, 0);
        SocialRows.addContact("70003", "Cy", "cy", null, null, 0);
        AppRun.until("friends kept", () -> Global.getAppManager().getContact().getContactFromCache("70003") != null);

        Intent start = Global.getAppManager().getIntentHandler().getGroupInitIntent();
        GroupChatInitActivity page = Robolectric.buildActivity(GroupChatInitActivity.class, start).setup().get();
        ListView friends = ImkitTests.find(page.getWindow().getDecorView(), ListView.class);
        assertEquals(List.of("Ada", "Bea", "Cy"), List.of(friends.getItemAtPosition(0),
                friends.getItemAtPosition(1), friends.getItemAtPosition(2)));
        Button create = ImkitTests.find(page.getWindow().getDecorView(), Button.class);
        friends.setItemChecked(0, true);
        create.performClick();
        assertEquals("请至少选择两位好友", ImkitTests.lastToast());
        assertTrue(SignedIn.calls(backend, "/room/create").isEmpty());

        friends.setItemChecked(2, true);
        create.performClick();
        AppRun.until("group chat opened", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatterActivity.class.getName(), chat.getComponent().getClassName());
        ChatItem group = chat.getParcelableExtra("chat_item");
        JSONObject sent = SignedIn.calls(backend, "/room/create").get(0).body;
        assertEquals("[{\"uid\":70001},{\"uid\":70003}]", sent.getJSONArray("members").toString());
        assertEquals("Ada、Cy", group.getChatName());
        assertTrue(page.isFinishing());

        backend.messaging.save(me, Long.parseLong(group.getChatId()));
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class,
                Global.getAppManager().getIntentHandler().getGroupListIntent(true, false)).setup().get();
        ListView groups = ImkitTests.find(list.getWindow().getDecorView(), ListView.class);
        AppRun.until("groups listed", () -> groups.getCount() == 1);
        assertEquals("Ada、Cy (3)", groups.getItemAtPosition(0));
    }
}
