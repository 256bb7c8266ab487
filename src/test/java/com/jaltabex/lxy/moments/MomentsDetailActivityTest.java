package com.jaltabex.lxy.moments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.moments.detail.MomentsDetailActivity;
import com.jaltabex.lxy.moments.helper.MomentsFeedHelper;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.jaltabex.lxy.contacts.SocialRows.addContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A friend's moment opened through the app's router (the moments detail page link): the page asks
 * the server for the feed and shows its text; a like and a comment written there are kept by the
 * server, and the like is counted on the page. A moment its author has deleted closes its page, and the moments list drops it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class MomentsDetailActivityTest {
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
    public void aFriendsMomentOpenedByItsLinkShowsItsTextAndTakesALikeAndAComment() throws Exception {
        String zoe = backend.register("86", "13700137101", new JSONObject().put("nickname", "Zoe"));
        String me = MomentsPublishTest.signIn(backend, "13700137102");
        addContact(zoe, "Zoe", "zoe", "", "", 0);
        AppRun.until("friend loaded", () -> IAppManagerKt.getAppManager().getContact().isFriend(zoe));
        long feedId = backend.moments.addFeed(zoe, "Back from the mountains");

        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        IntentData link = new IntentData();
        link.setActivity(from);
        link.setPageId(PageLink.PAGE_ID.MOMENTS_FEED_DETAIL.getValue());
        PageLink.MomentsFeedDetailParam param = new PageLink.MomentsFeedDetailParam();
        param.setFeedId(feedId);
        param.setUid(zoe);
        link.setModel(param);
        IAppManagerKt.getAppManager().getRouter().open(link);
        Intent[] open = new Intent[1];
        AppRun.until("page opened", () -> (open[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(MomentsDetailActivity.class.getName(), open[0].getComponent().getClassName());

        MomentsDetailActivity page = Robolectric.buildActivity(MomentsDetailActivity.class, open[0]).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler);
        AppRun.until("feed shown", () -> list.getAdapter().getItemCount() > 0 && row(list) != null);
        assertEquals(String.valueOf(feedId), SignedIn.calls(backend, "/feed/feed/get").get(0).param("feedId"));
        assertEquals("Back from the mountains", ((TextView) row(list).findViewById(R.id.item_text_field)).getText().toString());

        row(list).findViewById(R.id.btn_like).performClick();
        AppRun.until("like kept", () -> backend.moments.feedsOf(zoe).get(0).optInt("likeNum") == 1);
        assertEquals(me, backend.moments.feedsOf(zoe).get(0).getJSONArray("likes").getJSONObject(0).getString("fromUid"));
        AppRun.until("like counted", () -> "1".contentEquals(((TextView) row(list).findViewById(R.id.tv_like)).getText()));

        page.findViewById(R.id.edit_message_area).performClick();
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.edit_message_area)).setText(" Beautiful\n ");
        input.findViewById(R.id.vs_comment_send).performClick();
        AppRun.until("comment kept", () -> backend.moments.feedsOf(zoe).get(0).optInt("commentNum") == 1);
        JSONObject comment = backend.moments.feedsOf(zoe).get(0).getJSONArray("comments").getJSONObject(0);
        assertEquals("Beautiful", comment.getString("content"));
        assertEquals(me, comment.getString("fromUid"));
    }

    @Test
    public void aMomentDeletedByItsAuthorClosesItsPageAndLeavesTheMomentsList() throws Exception {
        String zoe = backend.register("86", "13700137201", new JSONObject().put("nickname", "Zoe"));
        MomentsPublishTest.signIn(backend, "13700137202");
        addContact(zoe, "Zoe", "zoe", "", "", 0);
        AppRun.until("friend loaded", () -> IAppManagerKt.getAppManager().getContact().isFriend(zoe));
        long feedId = backend.moments.addFeed(zoe, "Gone tomorrow");
        MomentsMainActivity main = Robolectric.buildActivity(MomentsMainActivity.class).setup().get();
        MomentsMainFragment list = (MomentsMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        AppRun.until("feed listed", () -> shows(list, feedId));

        backend.moments.deleteFeed(feedId);
        MomentsDetailActivity page = Robolectric.buildActivity(MomentsDetailActivity.class,
                MomentsFeedHelper.getMomentsDetailIntent(main, null, feedId, zoe, 0, null, 1, false)).setup().get();
        AppRun.until("page closed", page::isFinishing);
        AppRun.until("feed dropped", () -> !shows(list, feedId));
    }

    /** Opened by its id with the comment input asked for: the page waits for the feed, then opens the input. */
    @Test
    public void aMomentOpenedByItsIdWithTheInputAskedForOpensTheInputOnceLoaded() throws Exception {
        String zoe = backend.register("86", "13700159501", new JSONObject().put("nickname", "Zoe"));
        MomentsPublishTest.signIn(backend, "13700159502");
        addContact(zoe, "Zoe", "zoe", "", "", 0);
        AppRun.until("friend loaded", () -> IAppManagerKt.getAppManager().getContact().isFriend(zoe));
        long feedId = backend.moments.addFeed(zoe, "Ask me anything");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();

        MomentsDetailActivity page = Robolectric.buildActivity(MomentsDetailActivity.class,
                MomentsFeedHelper.getMomentsDetailIntent(from, null, feedId, zoe, 0, null, 1, true)).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler);
        AppRun.until("feed shown", () -> list.getAdapter().getItemCount() > 0);
        AppRun.until("input opened", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(false, page.showInput);
    }

    /** A moment without comments shows the empty hint once loaded; the first comment posted hides it. */
    @Test
    public void aMomentWithoutCommentsShowsTheEmptyHintUntilTheFirstCommentIsPosted() throws Exception {
        String zoe = backend.register("86", "13700159601", new JSONObject().put("nickname", "Zoe"));
        MomentsPublishTest.signIn(backend, "13700159602");
        addContact(zoe, "Zoe", "zoe", "", "", 0);
        AppRun.until("friend loaded", () -> IAppManagerKt.getAppManager().getContact().isFriend(zoe));
        long feedId = backend.moments.addFeed(zoe, "Quiet so far");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();

        MomentsDetailActivity page = Robolectric.buildActivity(MomentsDetailActivity.class,
                MomentsFeedHelper.getMomentsDetailIntent(from, null, feedId, zoe, 0, null, 1, false)).setup().get();
        AppRun.until("comments loaded", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        View hint = page.findViewById(R.id.vs_comment_emptyview);
        assertTrue(hint.isShown());
        assertEquals(page.getString(R.string.moments_comment_list_empty),
                ((TextView) page.findViewById(R.id.vs_comment_emptyview_text)).getText().toString());

        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.edit_message_area)).setText("First!");
        input.findViewById(R.id.vs_comment_send).performClick();
        AppRun.until("comment listed", () -> page.detailPresenter.commentAdapter.getItemCount() == 1);
        assertEquals(View.GONE, hint.getVisibility());
    }

    private static boolean shows(MomentsMainFragment list, long feedId) {
        for (Feed feed : list.adapter.getDatas()) {
            if (feed.getFeedId() == feedId) {
                return true;
            }
        }
        return false;
    }

    private static View row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }
}
