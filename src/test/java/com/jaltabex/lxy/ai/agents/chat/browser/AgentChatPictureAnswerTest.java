package com.jaltabex.lxy.ai.agents.chat.browser;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.ai.agents.artwork.browser.AgentArtworkImageFragment;
import com.jaltabex.lxy.ai.agents.chat.AgentChatterActivity;
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentChatterBinding;
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAgentInputBinding;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager;
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A picture agent's answer in the agent chat: the server streams the picture of the agent's newest
 * work (an IMAGE answer); the chat shows it at 180dp wide in the work's aspect,
 * and a tap opens the full browser with the chat's picture overlay (download and avatar; no share
 * to the square), told the agent's id and name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentChatPictureAnswerTest {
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

    /** The answer's picture on the chat page, once it is shown. */
    private static View picture(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View pic = list.getChildAt(i).findViewById(R.id.msg_pic);
            if (pic != null && pic.getVisibility() == View.VISIBLE) {
                return pic;
            }
        }
        return null;
    }

    @Test
    public void aPictureAnswerOpensInTheChatsPictureBrowser() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        String id = "d" + System.nanoTime();
        backend.agents.publishAgent(2, "draw", "Drawing", new JSONObject().put("id", id).put("name", "Painter"));
        backend.agents.publishWork(id, new JSONObject().put("id", "w-" + id).put("uid", "u4")
                .put("originUrl", "https://img.invalid/cat.png").put("originWidth", 600).put("originHeight", 800));
        AgentScreens.storeAgent(id, "Painter", "conv-" + id, System.currentTimeMillis());
        IAppManagerKt.getAppManager().getAi().getAgents().launchChatter(AgentScreens.caller(), id, 10);
        AgentChatterActivity chat = AgentScreens.open(AgentChatterActivity.class);
        LayoutActivityAgentChatterBinding page = LayoutActivityAgentChatterBinding.bind(AgentScreens.content(chat));
        AppRun.until("agent shown", () -> "Painter".contentEquals(page.toolbar.title.getText()));
        LayoutFragmentAgentInputBinding input = LayoutFragmentAgentInputBinding.bind(
                chat.getSupportFragmentManager().findFragmentById(page.inputBar.getId()).requireView());

        input.editMessage.setText("a cat");
        input.sendButton.performClick();
        AppRun.until("picture shown", () -> picture(page.chatRecycler) != null);
        View pic = picture(page.chatRecycler);
        float dp = chat.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(180 * dp), pic.getLayoutParams().width);
        assertEquals(Math.round(180 * dp) * 800 / 600, pic.getLayoutParams().height);

        pic.performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(SimpleMediaBrowserActivity.class.getName(), open.getComponent().getClassName());
        SimpleMediaBrowserActivity browser = Robolectric.buildActivity(SimpleMediaBrowserActivity.class, open).setup().get();
        AppRun.until("picture page shown", () -> browser.findCurrentFragment() instanceof AgentArtworkImageFragment);
        AgentChatMediaBrowserOverlayFragment overlay = (AgentChatMediaBrowserOverlayFragment) browser.getSupportFragmentManager()
                .findFragmentById(com.jaltabex.lxy.gallary.R.id.overlay_container);
        assertEquals(id, overlay.requireArguments().getString("extra_agent_id"));
        assertEquals("Painter", overlay.requireArguments().getString("extra_agent_name"));
        assertNull(overlay.requireArguments().getString("extra_agent_ask_id"));   // not a prompt ask: no share
        assertEquals(View.VISIBLE, overlay.requireView().findViewById(R.id.download).getVisibility());
        assertEquals(View.GONE, overlay.requireView().findViewById(R.id.share).getVisibility());
    }

    /** A picture answer that came with an empty picture list: its download saves nothing. */
    @Test
    public void aPictureAnswerWithoutPicturesDownloadsNothing() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        String id = "e" + System.nanoTime();
        backend.agents.publishAgent(2, "draw", "Drawing", new JSONObject().put("id", id).put("name", "Painter"));
        AgentScreens.storeAgent(id, "Painter", "conv-" + id, System.currentTimeMillis());
        AgentDatabaseManager.getInstance().getDb().getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO AGENT_MESSAGE (MID, AGENT_ID, CONVERSATION_ID, ASK_ID, CREATE_TIME, SUB_TYPE, TEXT, STATUS,"
                        + " IS_SEND, IS_DELETE, SHARE_ENABLE, PLAY_PROGRESS, EXTENSION) VALUES (?, ?, ?, ?, ?, 1, '', 0, 0, 0, 0, -2, ?)",
                new Object[]{"image-" + id, id, "conv-" + id, "ask-" + id, System.currentTimeMillis(), "{\"medias\":[]}"});
        IAppManagerKt.getAppManager().getAi().getAgents().launchChatter(AgentScreens.caller(), id, 10);
        AgentChatterActivity chat = AgentScreens.open(AgentChatterActivity.class);
        LayoutActivityAgentChatterBinding page = LayoutActivityAgentChatterBinding.bind(AgentScreens.content(chat));
        AppRun.until("answer shown", () -> download(page.chatRecycler) != null);

        int toasts = ShadowToast.shownToastCount();
        download(page.chatRecycler).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** The answer's download button on the chat page, once it is shown. */
    private static View download(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.download);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        return null;
    }
}
