package com.jaltabex.lxy.imkit.search;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.SocialRows;
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The two search pages, opened by the app's intents (the main tabs' search, add-contact's search bar). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class SearchPagesTest {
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
     * The contact search finds the device's contacts as the user types, by remark, name or uid;
     * a tap on a result opens the chat with that contact.
     */
    @Test
    public void contactSearchFindsByNameOrUidAndOpensTheChat() throws Exception {
        ImkitTests.signIn("60633", "Pia");
        SocialRows.addContact("71001", "Ada", "ada", "Aunt Ada", "auntada", 0);
        SocialRows.addContact("71002", "Bea", "bea", null, null, 0);
        AppRun.until("contacts kept", () -> Global.getAppManager().getContact().getContactFromCache("71002") != null);

        SearchContentActivity page = Robolectric.buildActivity(SearchContentActivity.class,
                Global.getAppManager().getIntentHandler().getSearchContentIntent()).setup().get();
        EditText input = ImkitTests.find(page.getWindow().getDecorView(), EditText.class);
        ListView results = ImkitTests.find(page.getWindow().getDecorView(), ListView.class);
        input.setText("AUNT");
        assertEquals(1, results.getCount());
        assertEquals("Aunt Ada", results.getItemAtPosition(0));
        input.setText("7100");
        assertEquals(2, results.getCount());
        input.setText("bea");
        assertEquals("Bea", results.getItemAtPosition(0));

        results.performItemClick(null, 0, 0);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatterActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("71002", ((ContactInfoItem) chat.getParcelableExtra("chat_item")).getUid());
    }

    /**
     * The user search asks the server for the account id typed and opens that user's page (as
     * found by search); an id the server doesn't know opens nothing and says so.
     */
    @Test
    public void userSearchOpensTheFoundUsersPage() throws Exception {
        ImkitTests.online("9e2b7c4a1f0d3856");
        String quinn = SignedIn.onServer(backend, "13600136371", new JSONObject().put("nickname", "Quinn")).getExid().getRaw();
        SignedIn.onServer(backend, "13600136372", new JSONObject().put("nickname", "Rory"));

        SearchUserActivityV2 page = Robolectric.buildActivity(SearchUserActivityV2.class,
                Global.getAppManager().getIntentHandler().getSearchUserIntent()).setup().get();
        EditText input = ImkitTests.find(page.getWindow().getDecorView(), EditText.class);
        Button search = ImkitTests.find(page.getWindow().getDecorView(), Button.class);
        input.setText("nobody-here");
        search.performClick();
        AppRun.until("answered", search::isEnabled);
        assertEquals("未找到该用户", ImkitTests.lastToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        input.setText(quinn);
        search.performClick();
        AppRun.until("user page opened", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent user = shadowOf(page).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("Quinn", ((ContactInfoItem) user.getParcelableExtra("key_user_item_info")).getNickName());
        assertEquals(ContactInfoItem.SOURCE_TYPE_SEARCH, user.getIntExtra("key_from", -1));
    }
}
