package com.jaltabex.lxy.ai.agents.creator;

import android.view.View;
import android.view.ViewGroup;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAgentCreatorInputBinding;
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatVhCardFinishReceiverBinding;
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatVhCardReceiverBinding;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.main.maintab.discover.DiscoverVM;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The agent creator's chat makes a virtual human: a description is answered with a virtual-human
 * card (the maker's VH_CARD: name, character, price), its create button sends the create prompt,
 * and the made card (VH_CARD_FINISH) closes the session: a further message in it is refused with a
 * hint to start a new one, and goes nowhere.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class VirtualHumanCardTest {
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

    /** The chat row that holds a view with that id, or null. */
    private static View row(ViewGroup list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aDescribedVirtualHumanIsMadeFromItsCard() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        String maker = AgentCreatorActivity.Companion.getCREATOR_AGENT_ID();
        backend.agents.publishAgent(1, "make", "Makers", new JSONObject().put("id", maker).put("name", "Creator")
                .put("iconUrl", "https://img.invalid/creator.png").put("createUid", "u1").put("createNickname", "Team"));
        backend.agents.publishVirtualHumanMaker(maker, 30, 1);
        new DiscoverVM().onCLickAiCreator(AgentScreens.caller());
        AgentCreatorActivity creator = AgentScreens.open(AgentCreatorActivity.class);
        AppRun.until("creator chat shown", () -> creator.getAgentFragment() != null && creator.getAgentFragment().isResumed());
        AgentCreatorFragment chat = creator.getAgentFragment();
        AppRun.until("conversation ready", () -> !chat.getCurrentConversationId().isEmpty());
        ViewGroup list = chat.getBinding().chatRecycler;
        LayoutFragmentAgentCreatorInputBinding input = LayoutFragmentAgentCreatorInputBinding.bind(chat.requireParentFragment()
                .getChildFragmentManager().findFragmentById(R.id.input_bar).requireView());

        input.editMessage.setText("Nova paints at night");
        input.sendButton.performClick();
        AppRun.until("card shown", () -> row(list, R.id.btnCreate) != null);
        ListItemAgentChatVhCardReceiverBinding card = ListItemAgentChatVhCardReceiverBinding.bind(row(list, R.id.btnCreate));
        assertEquals("Nova", card.nicknameText.getText().toString());
        assertEquals("Nova paints at night", card.descriptionText.getText().toString());
        assertEquals("免费", card.createPriceTagText.getText().toString());   // a free making left

        card.createButton.performClick();
        AppRun.until("made card shown", () -> row(list, R.id.cardContent) != null);
        ListItemAgentChatVhCardFinishReceiverBinding made = ListItemAgentChatVhCardFinishReceiverBinding.bind(row(list, R.id.cardContent));
        assertEquals("Nova is made", made.titleText.getText().toString());
        assertEquals("Nova", made.nicknameText.getText().toString());
        LocalBackend.Call create = backend.calls("/agent/commit").get(backend.calls("/agent/commit").size() - 1);
        assertEquals(com.jaltabex.lxy.ai.agents.chat.multitype.AgentVhCardDelegate.VH_CARD_CREATE_PROMPT, create.param("queryText"));

        // The session is done: another message is held back with a hint.
        int commits = backend.calls("/agent/commit").size();
        int toasts = ShadowToast.shownToastCount();
        input.editMessage.setText("Another one");
        input.sendButton.performClick();
        AppRun.until("hint shown", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(java.util.List.of("本次创建已完成，开启新会话吧～"), AgentScreens.texts(ShadowToast.getLatestToast().getView()));
        assertEquals(commits, backend.calls("/agent/commit").size());
    }
}
