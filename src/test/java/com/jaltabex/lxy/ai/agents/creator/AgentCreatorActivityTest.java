package com.jaltabex.lxy.ai.agents.creator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.bean.AgentQuickCate;
import com.jaltabex.lxy.ai.agents.databinding.ActivityAgentCreationsBinding;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentCreatorBinding;
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAgentCreatorContainerBinding;
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAgentCreatorInputBinding;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.main.maintab.discover.DiscoverVM;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agent creator (the Discover tab's creator cell opens it) chats with the creator agent in a
 * conversation of its own; its user menu opens the creations list for that conversation, whose
 * cards are the user's agents that the server keeps (/agent/customize/list), and whose "create
 * new" card hands back a request for a new session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentCreatorActivityTest {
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
    public void creatorOpensItsCreationsAndANewSessionComesBack() throws Exception {
        String uid = AgentScreens.signIn(backend, "Mira");
        backend.agents.keepCustomAgent(uid, new JSONObject().put("id", "c1").put("nickname", "Nova")
                .put("signature", "Night owl").put("conversationId", "conv-c1"));
        new DiscoverVM().onCLickAiCreator(AgentScreens.caller());
        AgentCreatorActivity creator = AgentScreens.open(AgentCreatorActivity.class);
        LayoutActivityAgentCreatorBinding page = LayoutActivityAgentCreatorBinding.bind(AgentScreens.content(creator));
        AppRun.until("creator chat shown", () -> creator.getAgentFragment() != null);
        String conversation = creator.getAgentFragment().getCurrentConversationId();

        page.menuUser.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(creator).getNextStartedActivityForResult();
        assertNotNull(forResult);
        assertEquals(conversation, forResult.intent.getStringExtra(AgentCreationsActivity.EXTRA_CURRENT_CONVERSATION_ID));

        AgentCreationsActivity creations = Robolectric.buildActivity(AgentCreationsActivity.class, forResult.intent).setup().get();
        ActivityAgentCreationsBinding list = ActivityAgentCreationsBinding.bind(AgentScreens.content(creations));
        AppRun.until("the user's creation shown", () -> AgentScreens.texts(list.getRoot()).contains("Nova"));

        list.cardCreateVirtualHuman.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(creations).getResultCode());
        Intent result = shadowOf(creations).getResultIntent();
        assertTrue(result.getBooleanExtra(AgentCreationsActivity.EXTRA_RESULT_NEW_SESSION, false));
    }

    @Test
    public void aChosenCategoryLeavesTheInputFocusedForTyping() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        new DiscoverVM().onCLickAiCreator(AgentScreens.caller());
        AgentCreatorActivity creator = AgentScreens.open(AgentCreatorActivity.class);
        AppRun.until("creator chat shown", () -> creator.getAgentFragment() != null);
        Fragment container = creator.getAgentFragment().requireParentFragment();
        Fragment input = LayoutFragmentAgentCreatorContainerBinding.bind(container.requireView()).inputBar.getFragment();
        EditText edit = LayoutFragmentAgentCreatorInputBinding.bind(input.requireView()).editMessage;

        new ViewModelProvider(container).get(AgentCreatorInputVM.class).selectCate(new AgentQuickCate());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.hasFocus());
    }
}
