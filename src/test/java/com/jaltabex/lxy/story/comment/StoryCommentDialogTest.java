package com.jaltabex.lxy.story.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.SocialRows;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.moments.MomentsPublishTest;
import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.story.data.StoryFromType;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A story's comments, opened by the comment button of its card: a story without comments opens the
 * comment input at once; the comment sent reaches the server and shows in the panel's list, its
 * title counting it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StoryCommentDialogTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        // The comment count went to the cached story lists by posts, delivered before they go.
        AppRun.until("counts delivered", () -> true);
        com.jaltabex.lxy.story.StoryDataManager.INSTANCE.clearCache();
        AppBinding.release();
    }

    @Test
    public void aCommentSentFromTheCardReachesTheServerAndShows() throws Exception {
        String me = MomentsPublishTest.signIn(backend, "13700150201");
        SocialRows.addContact(me, "Me", "me", "", "", 0);
        AppRun.until("own row loaded", () -> IAppManagerKt.getAppManager().getContact().getSelfContactItemInfo() != null);
        String zoe = backend.register("86", "13700150202", new JSONObject().put("nickname", "Zoe"));
        long story = backend.moments.addStory(zoe, "Harbour lights");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StoryDetailActivity.Companion.actionStart(from, zoe, story, StoryFromType.UserDetail, null);
        Intent open = shadowOf(from).getNextStartedActivity();
        StoryDetailActivity page = Robolectric.buildActivity(StoryDetailActivity.class, open).setup().get();
        ViewPager2 cards = page.findViewById(R.id.view_pager);
        AppRun.until("card shown", () -> cards.findViewById(R.id.comment) != null);
        cards.findViewById(R.id.comment).performClick();

        AppRun.until("input opened", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.vs_comment_send) != null);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_message_area)).setText("Lovely view");
        input.findViewById(R.id.vs_comment_send).performClick();

        AppRun.until("comment sent", () -> SignedIn.calls(backend, "/bff/comment/post").size() == 1);
        assertEquals(String.valueOf(story), SignedIn.calls(backend, "/bff/comment/post").get(0).param("storyId"));
        Dialog found = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof StoryCommentDialog) {
                found = shown;
            }
        }
        Dialog panel = found;
        RecyclerView list = panel.findViewById(R.id.commentList);
        AppRun.until("comment listed", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Lovely view", ((CommentAdapter) list.getAdapter()).getItem(0).getContent());
        TextView title = panel.findViewById(R.id.vs_comment_title);
        AppRun.until("comment counted", () -> title.getText().toString().equals(page.getString(R.string.comment_title_count, 1)));
    }
}
