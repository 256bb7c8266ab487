package com.jaltabex.lxy.ai.agents.chat.input;

import android.content.Intent;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.ai.agents.chat.AgentChatterActivity;
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAgentTextPromptBinding;
import com.jaltabex.lxy.ai.agents.detail.AiAgentFeedDetailActivity;
import com.jaltabex.lxy.core.AppBinding;

import org.json.JSONObject;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * "Make the same" on a work's detail page opens the agent's chat with the work's prompt: a text
 * prompt (type 2) opens the text prompt sheet, filled with the prompt's words, priced free.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentTextPromptDialogTest {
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
    public void makeTheSameOpensTheTextPromptWithTheWorksPrompt() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        String agent = "a" + System.nanoTime();
        backend.agents.publishAgent(2, "draw", "Drawing", new JSONObject().put("id", agent).put("name", "Painter"));
        backend.agents.publishWork(agent, new JSONObject().put("id", "w-" + agent).put("uid", "u4").put("authorName", "Jun")
                .put("userPrompt", new JSONObject().put("promptType", 2).put("promptWord", "a cat on the moon").toString()));
        AiAgentFeedDetailActivity work = Robolectric.buildActivity(AiAgentFeedDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AiAgentFeedDetailActivity.class)
                        .putExtra(AiAgentFeedDetailActivity.EXTRA_AI_FEED_CONTENT_ID, "w-" + agent)).setup().get();
        AppRun.until("work shown", () -> "Painter".contentEquals(((android.widget.TextView) work.findViewById(R.id.agent_name)).getText()));
        work.findViewById(R.id.agent_use_btn).performClick();

        Intent intent = shadowOf(work).getNextStartedActivity();
        AgentChatterActivity chat = Robolectric.buildActivity(AgentChatterActivity.class, intent).setup().get();
        AppRun.until("prompt sheet shown", () -> chat.getSupportFragmentManager().findFragmentByTag("upload_pic_panel_tag")
                instanceof AgentTextPromptDialog);
        LayoutFragmentAgentTextPromptBinding sheet = LayoutFragmentAgentTextPromptBinding.bind(
                chat.getSupportFragmentManager().findFragmentByTag("upload_pic_panel_tag").requireView());
        assertEquals("a cat on the moon", sheet.editMessage.getText().toString());
        assertEquals("免费", sheet.tvPrice.getText().toString());
    }
}
