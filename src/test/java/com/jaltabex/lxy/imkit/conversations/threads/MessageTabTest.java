package com.jaltabex.lxy.imkit.conversations.threads;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.im.Incoming;
import com.jaltabex.lxy.im.KxPacket;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.chat.ChatterActivity;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;
import com.jaltabex.main.maintab.MainTabsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class MessageTabTest {
    private static LocalBackend backend;
    private Incoming in;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        in.stop();
        in.service.onDestroy();
        AppBinding.release();
    }

    /**
     * The message tab as the router opens it: with no conversation it shows its hint; a text that
     * comes in (through the IM layer's packet listener) puts its conversation in the list with the
     * text and one unread, and the hint goes; a tap opens the chat with the sender, and the opened
     * chat is read: the conversation shows no unread count.
     */
    @Test
    public void anIncomingTextShowsAsAConversationThatOpensItsChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3c8d1f6e0a7b2945");
        // Android starts the manifest's providers with the process (utilcode's sets its library up on
        // the main thread); Robolectric leaves them to the test.
        app.getContentResolver().acquireContentProviderClient("com.valnora.mobile.utilcode.fileprovider").close();
        SignedIn.onServer(backend, "13600136481", new JSONObject().put("nickname", "Xia"));
        in = Incoming.start();
        IntentData open = new IntentData();
        open.pageId = PageLink.PAGE_ID.MAIN_TAB.getValue();
        PageLink.MainTabParam param = new PageLink.MainTabParam();
        param.setTab("tab_msg");
        open.setModel(param);
        IAppManagerKt.getAppManager().getRouter().open(open);
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        AppRun.until("message tab shown", () -> tab(tabs) != null && tab(tabs).getView() != null
                && tab(tabs).getChildFragmentManager().findFragmentByTag("message_list") != null);
        ThreadsFragment threads = tab(tabs);
        TextView hint = (TextView) ((android.view.ViewGroup) threads.requireView()).getChildAt(0);
        AppRun.until("hint shown", () -> hint.getVisibility() == View.VISIBLE);

        in.deliver(Incoming.packet("73001@youni", KxPacket.MESSAGE_TYPE_TEXT, 0, "").setBody("Ferry at noon"));
        RecyclerView list = (RecyclerView) threads.getChildFragmentManager().findFragmentByTag("message_list").requireView();
        AppRun.until("conversation listed", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Ferry at noon", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.notification_red_dot)).getText().toString());
        AppRun.until("hint hidden", () -> hint.getVisibility() == View.GONE);

        row.performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatterActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("73001", ((ChatItem) chat.getParcelableExtra("chat_item")).getChatId());

        Robolectric.buildActivity(ChatterActivity.class, chat).setup();
        AppRun.until("the opened chat's unread count gone", () -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.notification_red_dot).getVisibility() == View.GONE);
    }

    /**
     * The main tabs recreated (as after a configuration change) with the message tab open: the
     * restored conversation list stays inside the message tab's view.
     */
    @Test
    public void aRecreatedMessageTabHoldsItsList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7b1e4c9d2f6a0835");
        app.getContentResolver().acquireContentProviderClient("com.valnora.mobile.utilcode.fileprovider").close();
        SignedIn.onServer(backend, "13600136497", new JSONObject().put("nickname", "Lan"));
        in = Incoming.start();
        IntentData open = new IntentData();
        open.pageId = PageLink.PAGE_ID.MAIN_TAB.getValue();
        PageLink.MainTabParam param = new PageLink.MainTabParam();
        param.setTab("tab_msg");
        open.setModel(param);
        IAppManagerKt.getAppManager().getRouter().open(open);
        ActivityController<MainTabsActivity> tabs = Robolectric.buildActivity(MainTabsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        AppRun.until("message tab shown", () -> tab(tabs.get()) != null && tab(tabs.get()).getView() != null
                && tab(tabs.get()).getChildFragmentManager().findFragmentByTag("message_list") != null);

        tabs.recreate();
        AppRun.until("message tab restored", () -> tab(tabs.get()) != null && tab(tabs.get()).getView() != null
                && tab(tabs.get()).getChildFragmentManager().findFragmentByTag("message_list") != null
                && tab(tabs.get()).getChildFragmentManager().findFragmentByTag("message_list").getView() != null);
        ThreadsFragment threads = tab(tabs.get());
        assertSame(threads.requireView(),
                threads.getChildFragmentManager().findFragmentByTag("message_list").requireView().getParent());
    }

    private static ThreadsFragment tab(MainTabsActivity tabs) {
        Fragment f = tabs.getSupportFragmentManager().findFragmentByTag("f" + (long) "tab_msg".hashCode());
        return (ThreadsFragment) f;
    }
}
