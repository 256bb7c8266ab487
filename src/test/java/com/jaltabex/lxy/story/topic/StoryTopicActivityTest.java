package com.jaltabex.lxy.story.topic;

import android.app.Activity;
import android.content.Intent;

import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsNode;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.ComposeNodes;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.moments.MomentsPublishTest;
import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.story.StoryActivity;
import com.jaltabex.lxy.story.StoryTabType;
import com.jaltabex.lxy.story.data.StoryDataManager;
import com.jaltabex.lxy.story.detail.StoryDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A topic's page, opened by the topic of a card in the story feed: it shows the topic and its
 * stories, the most liked first; a story of the grid opens on its own.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StoryTopicActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        // The feeds' lists are posted empty; the post is delivered before the test ends (a post
        // left pending would keep the lists from ever taking another).
        StoryDataManager.INSTANCE.clearData();
        AppRun.until("lists cleared", () -> true);
        com.jaltabex.lxy.story.StoryDataManager.INSTANCE.clearCache();
        AppBinding.release();
    }

    @Test
    public void aCardsTopicOpensItsStoriesMostLikedFirst() throws Exception {
        com.jaltabex.lxy.ai.AiScreens.uiDispatcherRuns();
        MomentsPublishTest.signIn(backend, "13700150501");
        String zoe = backend.register("86", "13700150502", new JSONObject().put("nickname", "Zoe"));
        long liked = backend.moments.addStory(zoe, "Red sky", 7, "Sunsets");
        backend.moments.addStory(zoe, "Gold sky", 7, "Sunsets");
        backend.moments.likeStory(liked, "u-ann", "Ann");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StoryActivity.Companion.launch(from, StoryTabType.Recommend);
        StoryActivity feed = Robolectric.buildActivity(StoryActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        AppRun.until("topic shown", () -> feed.findViewById(R.id.tv_topic) != null && feed.findViewById(R.id.tv_topic).isShown());
        feed.findViewById(R.id.tv_topic).performClick();
        Intent open = shadowOf(feed).getNextStartedActivity();
        assertEquals(StoryTopicActivity.class.getName(), open.getComponent().getClassName());

        StoryTopicActivity page = Robolectric.buildActivity(StoryTopicActivity.class, open).setup().get();
        AppRun.until("both tabs asked", () -> SignedIn.calls(backend, "/bff/topic/story/query").size() >= 2);
        // Robolectric lays out the pager's first page only once the pager has moved: to the
        // newest tab and back.
        ComposeNodes.click(page, "最新");
        AppRun.until("newest listed", () -> settled(page));
        ComposeNodes.click(page, "最热");
        AppRun.until("hottest listed", () -> settled(page));
        assertTrue(ComposeNodes.texts(page).contains("Sunsets"));
        click(cells(page).get(0));
        Intent story = shadowOf(page).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(liked, story.getLongExtra("extra_key_story_id", -1));
    }

    /** The shown grid's cells: the clickable nodes on screen that show no text, after the toolbar's back icon. */
    private static List<SemanticsNode> cells(Activity page) {
        List<SemanticsNode> cells = new ArrayList<>();
        for (SemanticsNode node : ComposeNodes.nodes(page)) {
            if (ComposeNodes.get(node, "OnClick") != null && noText(node) && node.getBoundsInRoot().getWidth() > 0) {
                cells.add(node);
            }
        }
        return cells.isEmpty() ? cells : cells.subList(1, cells.size());
    }

    /** Whether the shown tab holds the two stories, its pager at rest. */
    private static boolean settled(Activity page) {
        List<SemanticsNode> cells = cells(page);
        return cells.size() == 2 && cells.get(0).getBoundsInRoot().getLeft() == 0f;
    }

    private static boolean noText(SemanticsNode node) {
        if (ComposeNodes.get(node, "Text") != null) {
            return false;
        }
        for (SemanticsNode child : node.getChildren()) {
            if (!noText(child)) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static void click(SemanticsNode node) {
        ((Function0<Boolean>) ((AccessibilityAction<?>) ComposeNodes.get(node, "OnClick")).getAction()).invoke();
    }
}
