package com.jaltabex.lxy.ai.agents.notice;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentNoticeListBinding;
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The notices page (the square's menu opens it): its interactions come from the server
 * (/aiAgent/content/interact/list): another user's like of the user's work is listed with that
 * user's name; leaving it clears the like notices that the market's dot and the square's banner show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentFeedNoticeActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @Before
    public void newProcess() throws ReflectiveOperationException {
        AgentScreens.newProcess();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AgentScreens.signOut();
        AppBinding.release();
    }

    private static boolean kept(String uid, String contentId) {
        return CompletableFuture.supplyAsync(
                () -> AgentDatabaseManager.getInstance().getNoticeDao().getNotice(uid, contentId)).join() != null;
    }

    @Test
    public void anotherUsersLikeIsListedAndLeavingClearsTheLikeNotices() throws Exception {
        String uid = AgentScreens.signIn(backend, "Mira");
        String work = "w" + System.nanoTime();
        backend.agents.publishWork("a61", new JSONObject().put("id", work).put("uid", uid).put("thumbUrl", "https://img.invalid/t.png"));
        backend.agents.likedBy("u8", "Mei", "", work);
        IAppManagerKt.getAppManager().getAi().getAgents().onPraiseMsgNotify("u8", "Mei", "", work, 1_700_000_000_000L);
        AppRun.until("notice kept", () -> kept("u8", work));

        AgentFeedNoticeActivity.Companion.launch(AgentScreens.caller());
        AgentFeedNoticeActivity notices = AgentScreens.open(AgentFeedNoticeActivity.class);
        LayoutActivityAgentNoticeListBinding page = LayoutActivityAgentNoticeListBinding.bind(AgentScreens.content(notices));

        AppRun.until("like listed", () -> AgentScreens.texts(page.recycler).contains("Mei"));
        assertTrue(AgentScreens.texts(page.recycler).contains("赞了你的图片"));
        assertFalse(AgentScreens.texts(page.getRoot()).contains(
                notices.getString(com.scwang.smart.refresh.layout.kernel.R.string.srl_content_empty)));

        notices.finish();
        AppRun.until("notices cleared", () -> !kept("u8", work));
    }
}
