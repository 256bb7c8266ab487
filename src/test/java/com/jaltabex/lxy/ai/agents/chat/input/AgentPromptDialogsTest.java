package com.jaltabex.lxy.ai.agents.chat.input;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Make the same" on a work's detail page opens the agent's chat with the work's prompt, and the
 * chat opens the sheet of the prompt's kind: a text prompt (type 2) the text sheet, filled with the
 * prompt's words; a picture prompt (type 1) the picture sheet; a group-photo prompt (type 5) the
 * photo upload sheet. The price shown is the agent's: its price in power while no free use is
 * left, else (or without a prompt of its own) free.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentPromptDialogsTest {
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

    /** Opens the chat the way the work's detail page does when "make the same" is tapped. */
    private static AgentChatterActivity makeTheSame(JSONObject agent, JSONObject prompt) throws Exception {
        String id = agent.getString("id");
        backend.agents.publishAgent(2, "draw", "Drawing", agent);
        backend.agents.publishWork(id, new JSONObject().put("id", "w-" + id).put("uid", "u4").put("authorName", "Jun")
                .put("userPrompt", prompt.toString()));
        AiAgentFeedDetailActivity work = Robolectric.buildActivity(AiAgentFeedDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AiAgentFeedDetailActivity.class)
                        .putExtra(AiAgentFeedDetailActivity.EXTRA_AI_FEED_CONTENT_ID, "w-" + id)).setup().get();
        AppRun.until("work shown", () -> agent.optString("name").contentEquals(((TextView) work.findViewById(R.id.agent_name)).getText()));
        work.findViewById(R.id.agent_use_btn).performClick();
        AgentChatterActivity chat = Robolectric.buildActivity(AgentChatterActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        AppRun.until("prompt sheet shown", () -> sheet(chat) != null);
        return chat;
    }

    private static Fragment sheet(AgentChatterActivity chat) {
        return chat.getSupportFragmentManager().findFragmentByTag("upload_pic_panel_tag");
    }

    @Test
    public void makeTheSameOpensTheSheetOfThePromptsKindPricedByTheAgent() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        String run = Long.toString(System.nanoTime());
        AgentChatterActivity text = makeTheSame(new JSONObject().put("id", "t" + run).put("name", "Painter"),
                new JSONObject().put("promptType", 2).put("promptWord", "a cat on the moon"));
        assertTrue(sheet(text) instanceof AgentTextPromptDialog);
        LayoutFragmentAgentTextPromptBinding textSheet = LayoutFragmentAgentTextPromptBinding.bind(sheet(text).requireView());
        assertEquals("a cat on the moon", textSheet.editMessage.getText().toString());
        assertEquals("免费", textSheet.tvPrice.getText().toString());

        // A picture prompt (type 1): the agent's own prompt sets its price, 30 power with no free use left.
        AgentChatterActivity picture = makeTheSame(new JSONObject().put("id", "p" + run).put("name", "Portraitist")
                        .put("promptInfo", new JSONObject().put("promptType", 1).put("promptWord", "in oils").put("price", 30)),
                new JSONObject().put("promptType", 1));
        assertTrue(sheet(picture) instanceof AgentImagePromptDialog);
        assertEquals("30算力", ((TextView) sheet(picture).requireView().findViewById(R.id.tv_price)).getText().toString());

        // A group-photo prompt (type 5) of an agent with free uses left is free, whatever its price.
        AgentChatterActivity group = makeTheSame(new JSONObject().put("id", "g" + run).put("name", "Photographer")
                        .put("promptInfo", new JSONObject().put("promptType", 5).put("price", 30).put("freeUseCount", 2)),
                new JSONObject().put("promptType", 5));
        assertTrue(sheet(group) instanceof GroupPhotoUploadDialog);
        assertEquals("免费", ((TextView) sheet(group).requireView().findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void aPhotoSheetTheSystemRestoresWithoutItsSenderCloses() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        AgentChatterActivity group = makeTheSame(new JSONObject().put("id", "r" + System.nanoTime()).put("name", "Photographer")
                .put("promptInfo", new JSONObject().put("promptType", 5)), new JSONObject().put("promptType", 5));
        // turned: the page is made anew, and the system puts back the sheet it kept
        Field controller = ShadowActivity.class.getDeclaredField("controller");
        controller.setAccessible(true);
        AgentChatterActivity turned = (AgentChatterActivity) ((ActivityController<?>) controller.get(shadowOf(group))).recreate().get();
        ShadowLooper.idleMainLooper();
        // the kept sheet, which could not send, is gone; the page's own new sheet is the one left
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GroupPhotoUploadDialog).count());
    }
}
