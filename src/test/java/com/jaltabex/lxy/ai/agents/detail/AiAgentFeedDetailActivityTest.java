package com.jaltabex.lxy.ai.agents.detail;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.ai.agents.bean.AgentFeed;
import com.jaltabex.lxy.ai.agents.bean.AgentInfo;
import com.jaltabex.lxy.ai.agents.chat.AgentChatterActivity;
import com.jaltabex.lxy.ai.agents.info.AgentInfoActivityTest;
import com.jaltabex.lxy.core.AppBinding;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A work's detail page, opened the way the works lists open it (the item's jumpToDetail through
 * the media browser): it shows the work handed in, its author, like count and the agent that made
 * it, and "use" opens that agent's chat; opened with only a content id (as the notices page opens
 * it) the work comes from the server (/aiAgent/content/info), and one the server doesn't hold ends
 * on the page's error. A double tap on the picture likes the work once (/aiAgent/content/like) and
 * plays the like; another one never takes the like back. A like the server refuses shows its
 * message once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AiAgentFeedDetailActivityTest {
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

    private static String text(AiAgentFeedDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheWorkHandedInOrTheServersAndAnUnknownOneEndsOnTheError() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        AgentInfo agent = AgentInfoActivityTest.poet("a55", null);
        AgentFeed feed = new AgentFeed("w9", "u3", "Mei", "", 0L, "https://img.invalid/t.png", 300, 400,
                "https://img.invalid/o.png", 900, 1200, 12_345, 1, null, agent, false);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        feed.jumpToDetail(list);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AiAgentFeedDetailActivity.class.getName(), intent.getComponent().getClassName());

        AiAgentFeedDetailActivity page = Robolectric.buildActivity(AiAgentFeedDetailActivity.class, intent).setup().get();
        AppRun.until("work shown", () -> "Mei".equals(text(page, R.id.feed_author_name)));
        assertEquals("1.2万", text(page, R.id.feed_liked_num));
        assertEquals("Poet", text(page, R.id.agent_name));
        assertEquals("Writes short poems.", text(page, R.id.feed_desc));
        assertEquals(View.GONE, page.findViewById(R.id.feed_create_time).getVisibility());   // no time given
        page.findViewById(R.id.agent_use_btn).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(AgentChatterActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("a55", ((AgentInfo) chat.getParcelableExtra("extra_agents_item_info")).getAgentId());

        Intent onlyId = new Intent(intent);
        onlyId.getExtras();
        onlyId.removeExtra(AiAgentFeedDetailActivity.EXTRA_AI_FEED_ITEM);
        backend.agents.publishAgent(2, "draw", "Drawing", new JSONObject().put("id", "a56").put("name", "Painter"));
        backend.agents.publishWork("a56", new JSONObject().put("id", "w10").put("uid", "u4").put("authorName", "Jun")
                .put("thumbUrl", "https://img.invalid/t10.png").put("originUrl", "https://img.invalid/o10.png")
                .put("likeNum", 7).put("userPrompt", "A cat at sea"));
        onlyId.putExtra(AiAgentFeedDetailActivity.EXTRA_AI_FEED_CONTENT_ID, "w10");
        AiAgentFeedDetailActivity byId = Robolectric.buildActivity(AiAgentFeedDetailActivity.class, onlyId).setup().get();
        AppRun.until("server's work shown", () -> "Jun".equals(text(byId, R.id.feed_author_name)));
        assertEquals("7", text(byId, R.id.feed_liked_num));
        assertEquals("Painter", text(byId, R.id.agent_name));

        onlyId.putExtra(AiAgentFeedDetailActivity.EXTRA_AI_FEED_CONTENT_ID, "w11");   // the server has no such work
        AiAgentFeedDetailActivity unknown = Robolectric.buildActivity(AiAgentFeedDetailActivity.class, onlyId).setup().get();
        AppRun.until("error shown", () -> unknown.findViewById(R.id.state_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDoubleTapLikesOnceAndPlaysTheLike() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        String id = "w" + System.nanoTime();
        backend.agents.publishAgent(2, "draw", "Drawing", new JSONObject().put("id", "a57").put("name", "Painter"));
        backend.agents.publishWork("a57", new JSONObject().put("id", id).put("uid", "u4").put("authorName", "Jun").put("likeNum", 4));
        AiAgentFeedDetailActivity page = Robolectric.buildActivity(AiAgentFeedDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AiAgentFeedDetailActivity.class)
                        .putExtra(AiAgentFeedDetailActivity.EXTRA_AI_FEED_CONTENT_ID, id)).setup().get();
        AppRun.until("work shown", () -> "4".equals(text(page, R.id.feed_liked_num)));

        page.showGlobalLike$mobile(40f, 60f);   // the picture's double tap
        AppRun.until("liked", () -> "5".equals(text(page, R.id.feed_liked_num)));
        AppRun.until("like played", () -> page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LikeAnimFragment));
        page.showGlobalLike$mobile(40f, 60f);   // a second one never takes the like back
        AppRun.until("played again", () -> true);
        assertEquals("5", text(page, R.id.feed_liked_num));
        assertEquals(1, backend.calls("/aiAgent/content/like").stream().filter(c -> id.equals(c.param("contentId"))).count());
    }

    @Test
    public void aRefusedLikeShowsOneToast() throws Exception {
        AgentScreens.signIn(backend, "Mira");
        AgentFeed feed = new AgentFeed("w" + System.nanoTime(), "u3", "Mei", "", 0L, "https://img.invalid/t.png", 300, 400,
                "https://img.invalid/o.png", 900, 1200, 4, 0, null, AgentInfoActivityTest.poet("a58", null), false);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        feed.jumpToDetail(list);   // a work the server doesn't hold: its like is refused
        AiAgentFeedDetailActivity page = Robolectric.buildActivity(AiAgentFeedDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        AppRun.until("work shown", () -> "Mei".equals(text(page, R.id.feed_author_name)));
        int shown = ShadowToast.shownToastCount();

        page.showGlobalLike$mobile(40f, 60f);
        AppRun.until("refusal shown", () -> ShadowToast.shownToastCount() > shown);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }
}
