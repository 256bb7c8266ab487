package com.jaltabex.lxy.story.db;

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
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.im.Incoming;
import com.jaltabex.lxy.im.KxPacket;
import com.jaltabex.lxy.main.R;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;
import com.jaltabex.main.maintab.MainTabsActivity;

import im.youni.iccs.iprotobuf.domain.MessageProto;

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

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Story notices (a like or a comment on one of the user's moments) come in as packets and go
 * through the app's story store into the per-user story database, which counts the unread ones.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StoryMessagesTest {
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
    public void storyNoticesComeInAsPacketsAndCountAsUnread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c8f32d0e1b47a69");
        SignedIn.onServer(backend, "13900139031", new JSONObject().put("nickname", "Ines"));

        // Story notices come in as packets: a like pushed twice (same mid: the second replaces the
        // first) and a comment. The count is what the Discover tab's story row shows.
        Incoming in = Incoming.start();
        String like = new JSONObject().put("like", new JSONObject().put("uid", "u-7").put("storyId", "st-1")).toString();
        String comment = new JSONObject().put("comment", new JSONObject().put("content", "nice").put("fromUid", "u-8")).toString();
        in.deliver(Incoming.packet("u-7@youni", KxPacket.MESSAGE_TYPE_STORY, 2, like).setMid("sm-1"));
        in.deliver(Incoming.packet("u-7@youni", KxPacket.MESSAGE_TYPE_STORY, 2, like).setMid("sm-1"));
        in.deliver(Incoming.packet("u-8@youni", KxPacket.MESSAGE_TYPE_STORY, 1, comment).setMid("sm-2"));
        in.stop();
        AppRun.until("2 unread", () -> unread(app) == 2);
    }

    private static int unread(Application app) {
        try {
            return kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                    kotlinx.coroutines.flow.FlowKt.first(KxDatabase.Companion.queryStoryUnReadMsgCount(app), cont));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aNoticeOnAMomentWithoutMediaIsKeptWithoutAPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c8f32d0e1b47a70");
        SignedIn.onServer(backend, "13900139032", new JSONObject().put("nickname", "Olek"));
        // A text-only moment: its media list is empty, for a like and for a comment.
        JSONObject story = new JSONObject().put("mediaList", new org.json.JSONArray());
        push("sm-3", 2, new JSONObject().put("story", story).put("like", new JSONObject().put("uid", "u-7")).toString());
        push("sm-4", 1, new JSONObject().put("story", story).put("comment", new JSONObject().put("content", "hi")).toString());
        AppRun.until("both kept", () -> rows(app).size() == 2);
        assertNull(rows(app).get(0).getStoryPicUrl());
        assertNull(rows(app).get(1).getStoryPicUrl());
    }

    private static java.util.List<StoryMessage> rows(Application app) {
        try {
            return kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                    kotlinx.coroutines.flow.FlowKt.first(KxDatabase.Companion.getDatabase(app).storyMsgDao().queryAllMsg(), cont));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void push(String mid, int subType, String extension) {
        IAppManagerKt.getAppManager().getStoryDB().processPushMessage(MessageProto.Message.newBuilder()
                .setMid(mid).setSubType(subType).setExtension(extension).setCreateTime(1_700_000_000_000L).build());
    }
}
