package com.jaltabex.lxy.ai.agents.artwork.mine;

import android.view.ViewGroup;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentArtworkListPagerBinding;
import com.jaltabex.lxy.core.AppBinding;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The user's public works (the square's menu opens it): they come from the server
 * (/aiAgent/content/share/list, first page from version 0): the user's own works are listed, another
 * user's are not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class MinePublicArtworkActivityTest {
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

    @Test
    public void theUsersOwnWorksAreListed() throws Exception {
        String uid = AgentScreens.signIn(backend, "Mira");
        backend.agents.publishWork("a61", new JSONObject().put("id", "m" + System.nanoTime()).put("uid", uid).put("authorName", "Mira"));
        backend.agents.publishWork("a61", new JSONObject().put("id", "o" + System.nanoTime()).put("uid", "u4").put("authorName", "Kai"));
        MinePublicArtworkActivity.Companion.launch(AgentScreens.caller());
        MinePublicArtworkActivity screen = AgentScreens.open(MinePublicArtworkActivity.class);
        LayoutFragmentArtworkListPagerBinding list = LayoutFragmentArtworkListPagerBinding.bind(
                AgentScreens.inContainer(screen, R.id.container));

        AppRun.until("own work listed", () -> AgentScreens.texts(list.recycler).contains("Mira"));
        assertFalse(AgentScreens.texts(list.recycler).contains("Kai"));
    }

    /** Turned (the screen is made again from its saved state): it holds its one list. */
    @Test
    public void aRecreatedScreenHoldsOneList() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        MinePublicArtworkActivity.Companion.launch(AgentScreens.caller());
        ActivityController<MinePublicArtworkActivity> screen = Robolectric.buildActivity(MinePublicArtworkActivity.class, AgentScreens.started()).setup();
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.container)).getChildCount());
    }
}
