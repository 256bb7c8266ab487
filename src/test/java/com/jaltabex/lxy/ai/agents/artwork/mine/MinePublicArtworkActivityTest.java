package com.jaltabex.lxy.ai.agents.artwork.mine;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentArtworkListPagerBinding;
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

/**
 * The user's public works (the square's menu opens it): they come from the server
 * (/aiAgent/content/share/list, first page from version 0), and without them the list shows its error page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncrypt.class, instrumentedPackages = "com.jaltabex.jni.Encrypt")
@LooperMode(LooperMode.Mode.PAUSED)
public class MinePublicArtworkActivityTest {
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

    @Test
    public void publicWorksShowTheErrorPageWithoutTheServer() {
        MinePublicArtworkActivity.Companion.launch(AgentScreens.caller());
        MinePublicArtworkActivity screen = AgentScreens.open(MinePublicArtworkActivity.class);
        LayoutFragmentArtworkListPagerBinding list = LayoutFragmentArtworkListPagerBinding.bind(
                AgentScreens.inContainer(screen, R.id.container));

        AppRun.until("error shown", () -> list.stateView.getState() == PageState.State.ERROR);
    }
}
