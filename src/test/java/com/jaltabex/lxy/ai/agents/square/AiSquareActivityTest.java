package com.jaltabex.lxy.ai.agents.square;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.artwork.liked.LikedArtworkActivity;
import com.jaltabex.lxy.ai.agents.artwork.mine.MinePublicArtworkActivity;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAiSquareBinding;
import com.jaltabex.lxy.ai.agents.databinding.LayoutAiAquareMenuPopLayoutBinding;
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAiSquareBinding;
import com.jaltabex.lxy.ai.agents.db.LocalAgentNotice;
import com.jaltabex.lxy.ai.agents.notice.AgentFeedNoticeActivity;
import com.jaltabex.lxy.ai.agents.square.pager.AiSquareNotifyAdapter;
import com.jaltabex.lxy.core.AppBinding;

import org.json.JSONObject;
import java.time.Duration;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The public works square (the agent market's album entry opens it): its one page is the
 * server's first tab of works (/aiAgent/content/list); its menu
 * opens the user's notices, liked works and public works.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AiSquareActivityTest {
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

    private static LayoutAiAquareMenuPopLayoutBinding openMenu(LayoutActivityAiSquareBinding page) {
        page.action.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return LayoutAiAquareMenuPopLayoutBinding.bind(menu.getContentView());
    }

    @Test
    public void squareShowsTheServersTabsAndWorksAndItsMenuOpensTheUsersPages() throws Exception {
        backend.agents.publishWork("new", "Newest", "a71", new JSONObject().put("id", "w71").put("uid", "u4").put("authorName", "Jun"));
        backend.agents.publishWork("hot", "Popular", "a71", new JSONObject().put("id", "w72").put("uid", "u5").put("authorName", "Kai"));
        AgentScreens.signIn(backend, "Mira");
        AiSquareActivity.Companion.launch(AgentScreens.caller());
        AiSquareActivity square = AgentScreens.open(AiSquareActivity.class);
        LayoutActivityAiSquareBinding page = LayoutActivityAiSquareBinding.bind(AgentScreens.content(square));

        LayoutFragmentAiSquareBinding tabs = LayoutFragmentAiSquareBinding.bind(
                ((android.view.ViewGroup) page.container).getChildAt(0));
        AppRun.until("works shown", () -> AgentScreens.texts(tabs.getRoot()).contains("Jun"));
        List<String> shown = AgentScreens.texts(tabs.getRoot());
        // The square has one page, the server's first tab.
        assertTrue(shown.toString(), shown.contains("Newest"));
        assertFalse(shown.contains("Kai"));

        openMenu(page).itemNotice.performClick();
        assertEquals(AgentFeedNoticeActivity.class.getName(), AgentScreens.started().getComponent().getClassName());
        openMenu(page).itemPraised.performClick();
        assertEquals(LikedArtworkActivity.class.getName(), AgentScreens.started().getComponent().getClassName());
        openMenu(page).itemCreation.performClick();
        assertEquals(MinePublicArtworkActivity.class.getName(), AgentScreens.started().getComponent().getClassName());
    }

    @Test
    public void noticesThatArriveWhileTheNoticeRowIsAbsentShowIt() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        AiSquareNotifyAdapter notices = new AiSquareNotifyAdapter(() -> Unit.INSTANCE);
        list.setAdapter(notices);
        page.setContentView(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getChildCount());

        notices.updateNoticeList(List.of(new LocalAgentNotice(1, 1, "u4", "Jun", "", "w71", 0, null,
                "", "", "", "", "", "", "", "", "", "")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, list.getChildCount());
    }
}
