package com.jaltabex.lxy.imkit.chat;

import android.app.Application;
import android.content.Intent;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.SocialRows;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class ChatRouterTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static void openChat(String uid) {
        IntentData open = new IntentData();
        open.pageId = PageLink.PAGE_ID.CHAT.getValue();
        PageLink.ChatParam param = new PageLink.ChatParam();
        param.setUid(uid);
        open.setModel(param);
        Global.getAppManager().getRouter().open(open);
    }

    /**
     * The router's chat page (found through the app's router registry): a contact on the device
     * opens at once; a user who is not asks the server first, then opens with the server's name;
     * a uid the server doesn't know opens nothing and says so.
     */
    @Test
    public void theChatPageOpensForContactsAndServerUsers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImkitTests.online("0d4f7a2e9b6c1853");
        String zoe = backend.register("86", "13600136702", new JSONObject().put("nickname", "Zoe"));
        SignedIn.onServer(backend, "13600136701", new JSONObject().put("nickname", "Ren"));
        SocialRows.addContact("74001", "Ash", "ash", null, null, 0);
        AppRun.until("contact kept", () -> Global.getAppManager().getContact().getContactFromCache("74001") != null);

        openChat("74001");
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatterActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Ash", ((ContactInfoItem) chat.getParcelableExtra("chat_item")).getNickName());
        assertTrue(SignedIn.calls(backend, "/user/user_info.json").isEmpty());

        openChat(zoe);
        AppRun.until("chat opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        ContactInfoItem fetched = shadowOf(app).getNextStartedActivity().getParcelableExtra("chat_item");
        assertEquals(zoe, fetched.getUid());
        assertEquals("Zoe", fetched.getNickName());

        int toasts = ShadowToast.shownToastCount();
        openChat("99999999");
        AppRun.until("answered", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("获取用户信息失败", ImkitTests.lastToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
