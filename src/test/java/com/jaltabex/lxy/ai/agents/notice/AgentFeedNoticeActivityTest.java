package com.jaltabex.lxy.ai.agents.notice;

import android.view.View;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentNoticeListBinding;
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.uikit.listui.list.PageState;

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

import static org.junit.Assert.assertEquals;

/**
 * The notices page (the square's menu opens it): its interactions come from the server
 * (/aiAgent/content/interact/list), and without them it shows its error; leaving it clears the
 * like notices that the market's dot and the square's banner show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncrypt.class, instrumentedPackages = "com.jaltabex.jni.Encrypt")
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentFeedNoticeActivityTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @Before
    public void newProcess() throws ReflectiveOperationException {
        AgentScreens.newProcess();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static boolean kept(String uid, String contentId) {
        return CompletableFuture.supplyAsync(
                () -> AgentDatabaseManager.getInstance().getNoticeDao().getNotice(uid, contentId)).join() != null;
    }

    @Test
    public void withoutTheServerItShowsItsErrorAndLeavingClearsTheLikeNotices() {
        IAppManagerKt.getAppManager().getAi().getAgents().onPraiseMsgNotify("u8", "Mei", "", "w2", 1_700_000_000_000L);
        AppRun.until("notice kept", () -> kept("u8", "w2"));

        AgentFeedNoticeActivity.Companion.launch(AgentScreens.caller());
        AgentFeedNoticeActivity notices = AgentScreens.open(AgentFeedNoticeActivity.class);
        LayoutActivityAgentNoticeListBinding page = LayoutActivityAgentNoticeListBinding.bind(AgentScreens.content(notices));

        AppRun.until("error shown", () -> page.stateView.getState() == PageState.State.ERROR);
        assertEquals(View.GONE, page.recycler.getVisibility());

        notices.finish();
        AppRun.until("notices cleared", () -> !kept("u8", "w2"));
    }
}
