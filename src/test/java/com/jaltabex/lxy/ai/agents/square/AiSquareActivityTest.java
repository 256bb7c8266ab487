package com.jaltabex.lxy.ai.agents.square;

import android.view.View;
import android.widget.PopupWindow;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.artwork.liked.LikedArtworkActivity;
import com.jaltabex.lxy.ai.agents.artwork.mine.MinePublicArtworkActivity;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAiSquareBinding;
import com.jaltabex.lxy.ai.agents.databinding.LayoutAiAquareMenuPopLayoutBinding;
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAiSquareBinding;
import com.jaltabex.lxy.ai.agents.notice.AgentFeedNoticeActivity;
import com.jaltabex.lxy.core.AppBinding;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The public works square (the agent market's album entry opens it): its pages come from the
 * server's content tabs (/aiAgent/content/list), and without them it shows its error; its menu
 * opens the user's notices, liked works and public works.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncrypt.class, instrumentedPackages = "com.jaltabex.jni.Encrypt")
@LooperMode(LooperMode.Mode.PAUSED)
public class AiSquareActivityTest {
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

    private static LayoutAiAquareMenuPopLayoutBinding openMenu(LayoutActivityAiSquareBinding page) {
        page.action.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return LayoutAiAquareMenuPopLayoutBinding.bind(menu.getContentView());
    }

    @Test
    public void squareShowsItsErrorWithoutTabsAndItsMenuOpensTheUsersPages() {
        AiSquareActivity.Companion.launch(AgentScreens.caller());
        AiSquareActivity square = AgentScreens.open(AiSquareActivity.class);
        LayoutActivityAiSquareBinding page = LayoutActivityAiSquareBinding.bind(AgentScreens.content(square));

        LayoutFragmentAiSquareBinding tabs = LayoutFragmentAiSquareBinding.bind(
                ((android.view.ViewGroup) page.container).getChildAt(0));
        AppRun.until("error shown", () -> tabs.stateView.getState() == PageState.State.ERROR);
        assertEquals(View.VISIBLE, tabs.loadingError.getVisibility());

        openMenu(page).itemNotice.performClick();
        assertEquals(AgentFeedNoticeActivity.class.getName(), AgentScreens.started().getComponent().getClassName());
        openMenu(page).itemPraised.performClick();
        assertEquals(LikedArtworkActivity.class.getName(), AgentScreens.started().getComponent().getClassName());
        openMenu(page).itemCreation.performClick();
        assertEquals(MinePublicArtworkActivity.class.getName(), AgentScreens.started().getComponent().getClassName());
    }
}
