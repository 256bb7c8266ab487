package com.jaltabex.lxy.stroll;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.stroll.comment.ui.StrollMediaCommentDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stroll page as the Discover tab's stroll cell opens it (StrollActivity.start): the explore
 * feed shows the posts the server holds and the tags they were published in; a post's comment
 * sheet shows the server's comments and sends one through the comment input dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StrollActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void theExploreFeedShowsThePostsAndTagsOnTheServer() throws Exception {
        String zoe = StrollScreens.user(backend, "Zoe");
        backend.stroll.publish(zoe, new JSONObject().put("type", 1).put("content", "Morning swim at the lake"), "t_travel", "Travel");
        backend.stroll.publish(zoe, new JSONObject().put("type", 1).put("content", "Noodles on Fifth"), "t_food", "Food");
        StrollScreens.signIn(backend, "Me");

        StrollActivity.Companion.start(RuntimeEnvironment.getApplication(), com.jaltabex.lxy.stroll.widget.StrollTabLayout.MainTab.EXPLORE);
        StrollActivity page = StrollScreens.opened(StrollActivity.class);
        AppRun.until("feed asked", () -> !backend.calls("/stroll/discover/query").isEmpty());
        AppRun.until("posts shown", () -> {
            StrollScreens.layOut(page);
            return StrollScreens.shows(page.getWindow().getDecorView(), "Morning swim at the lake")
                    && StrollScreens.shows(page.getWindow().getDecorView(), "Noodles on Fifth");
        });
        View tags = page.findViewById(R.id.categoryTabLayout);
        assertTrue(StrollScreens.holds(tags, "Travel", false) && StrollScreens.holds(tags, "Food", false));
    }

    @Test
    public void aPostsCommentButtonOpensTheSheetWithTheServersComments() throws Exception {
        String zoe = StrollScreens.user(backend, "Zoe");
        long post = backend.stroll.publish(zoe, new JSONObject().put("type", 1).put("content", "Old town walk"), null, null);
        backend.stroll.comment(StrollScreens.user(backend, "Amy"), post, 0, "Which street is this?");
        StrollScreens.signIn(backend, "Me");

        StrollActivity.Companion.start(RuntimeEnvironment.getApplication(), com.jaltabex.lxy.stroll.widget.StrollTabLayout.MainTab.EXPLORE);
        StrollActivity page = StrollScreens.opened(StrollActivity.class);
        View root = page.getWindow().getDecorView();
        AppRun.until("post shown", () -> {
            StrollScreens.layOut(page);
            return StrollScreens.shows(root, "Old town walk");
        });
        page.findViewById(R.id.commentButton).performClick();
        AppRun.until("comment shown", () -> {
            StrollScreens.layOut(page);
            return StrollScreens.shows(root, "Which street is this?");
        });

        root.findViewById(R.id.tv_input_hint).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input instanceof StrollMediaCommentDialog);
        ((TextView) input.findViewById(R.id.edit_message_area)).setText("Rua Augusta");
        input.findViewById(R.id.send_button).performClick();
        AppRun.until("own comment shown", () -> {
            StrollScreens.layOut(page);
            return StrollScreens.shows(root, "Rua Augusta");
        });
        assertEquals(String.valueOf(post), SignedIn.calls(backend, "/stroll/comment/publish").get(0).param("postId"));
    }

    @Test
    public void theFollowTabShowsOnlyFollowedAuthorsPosts() throws Exception {
        String zoe = StrollScreens.user(backend, "Zoe");
        String amy = StrollScreens.user(backend, "Amy");
        backend.stroll.publish(zoe, new JSONObject().put("type", 1).put("content", "Tram at night"), null, null);
        backend.stroll.publish(amy, new JSONObject().put("type", 1).put("content", "Not followed"), null, null);
        String me = StrollScreens.signIn(backend, "Me");
        backend.stroll.follow(me, zoe);

        StrollActivity.Companion.start(RuntimeEnvironment.getApplication(), com.jaltabex.lxy.stroll.widget.StrollTabLayout.MainTab.FOLLOW);
        StrollActivity page = StrollScreens.opened(StrollActivity.class);
        AppRun.until("followed post shown", () -> {
            StrollScreens.layOut(page);
            return StrollScreens.shows(followPage(page), "Tram at night");
        });
        assertFalse(StrollScreens.holds(followPage(page), "Not followed", false));
    }

    /**
     * With the stroll guide switched on in the device config, a user's first visit opens the newbie
     * guide once the query for the user's own posts (none) has answered, after the page resumed.
     */
    @Test
    public void aFirstVisitWithNoPostsOpensTheNewbieGuide() throws Exception {
        StrollScreens.signIn(backend, "Nel");
        // As the server's device config turns the guide on.
        IAppManagerKt.getAppManager().getConfig().getDhidConfig().getConfig().setStrollNewGuideEnable(true);

        StrollActivity.Companion.start(RuntimeEnvironment.getApplication(), com.jaltabex.lxy.stroll.widget.StrollTabLayout.MainTab.EXPLORE);
        StrollScreens.opened(StrollActivity.class);
        AppRun.until("guide opened", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && StrollNewbieGuideActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    private static View followPage(StrollActivity page) {
        for (Fragment child : page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (child instanceof FollowPageFragment) {
                return child.getView();
            }
        }
        throw new AssertionError("no follow page");
    }
}
