package com.jaltabex.lxy.imkit.circle.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.contacts.SignedIn;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class CircleDetailActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static CircleDetailActivity open(Activity from, long roomId) {
        Global.getAppManager().getChat().startCircleDetailActivity(from, String.valueOf(roomId), 8);
        Intent page = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(CircleDetailActivity.class, page).setup().get();
    }

    private static Button join(CircleDetailActivity page) {
        return ImkitTests.find(page.findViewById(android.R.id.content), Button.class);
    }

    /**
     * Another user's group, opened as a scanned group code opens it (source 8): joining asks the
     * server, which takes the user in with that source, and the group's chat opens. A group that
     * takes no one (addType 0) is not asked: the page says the request failed and stays.
     */
    @Test
    public void joiningAnOpenGroupOpensItsChat() throws Exception {
        ImkitTests.online("5a0e3b9c7d1f2648");
        String me = SignedIn.onServer(backend, "13600136591", new JSONObject().put("nickname", "Yun")).getUid().getRaw();
        long open = backend.messaging.addGroup("80001", "Hill Walkers", 1, "80002");
        long closed = backend.messaging.addGroup("80001", "Quiet Room", 0);
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();

        CircleDetailActivity shut = open(scanner, closed);
        join(shut).performClick();
        AppRun.until("answered", join(shut)::isEnabled);
        assertEquals("申请失败，请稍后重试", ImkitTests.lastToast());
        assertTrue(SignedIn.calls(backend, "/room/member/add").isEmpty());
        assertNull(shadowOf(shut).getNextStartedActivity());

        CircleDetailActivity page = open(scanner, open);
        TextView title = (TextView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("群号：" + open, title.getText().toString());
        join(page).performClick();
        AppRun.until("chat opened", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatterActivity.class.getName(), chat.getComponent().getClassName());
        ChatItem group = chat.getParcelableExtra("chat_item");
        assertEquals(String.valueOf(open), group.getChatId());
        assertEquals("Hill Walkers", group.getChatName());
        assertEquals(Integer.valueOf(8), backend.messaging.joinedFrom(open, me));
        assertTrue(page.isFinishing());
    }
}
