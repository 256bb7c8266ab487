package com.jaltabex.lxy.stroll;

import android.app.Activity;
import android.widget.CheckBox;

import com.google.android.material.tabs.TabLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.stroll.account.FansActivity;
import com.jaltabex.lxy.stroll.account.MyFavoritesFragment;
import com.jaltabex.lxy.stroll.account.MyLikesFragment;
import com.jaltabex.lxy.stroll.account.StrollUserFollowsActivity;
import com.jaltabex.lxy.stroll.detail.PostDetailActivity;
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity;
import com.jaltabex.lxy.stroll.profile.visit.StrollPostVisitHistoryActivity;
import com.jaltabex.lxy.stroll.profile.settings.StrollSettingsActivity;
import com.jaltabex.materialdialog.MaterialDialog;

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

/**
 * A user's stroll page as the app opens it (IStrollManager.startStrollProfile): the name and the
 * counts the server computes; following from it reaches the server; the fans and follows pages open
 * from its counters and list the people the server holds.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StrollUserProfileActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static StrollUserProfileActivity profileOf(String uid) {
        IAppManagerKt.getAppManager().getStroll().startStrollProfile(StrollScreens.host(), uid);
        StrollUserProfileActivity page = StrollScreens.opened(StrollUserProfileActivity.class);
        AppRun.until("profile shown", () -> ((TextView) page.findViewById(R.id.tvNickname)).getText().length() > 0);
        return page;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aProfileShowsTheServersCountsAndAFollowReachesIt() throws Exception {
        String zoe = StrollScreens.user(backend, "Zoe");
        String amy = StrollScreens.user(backend, "Amy");
        long post = backend.stroll.publish(zoe, new JSONObject().put("type", 1).put("content", "Harbour"), null, null);
        backend.stroll.publish(zoe, new JSONObject().put("type", 1).put("content", "Lighthouse"), null, null);
        backend.stroll.like(amy, post);
        backend.stroll.follow(amy, zoe);
        String me = StrollScreens.signIn(backend, "Me");

        StrollUserProfileActivity page = profileOf(zoe);
        assertEquals("Zoe", text(page, R.id.tvNickname));
        assertEquals("2", text(page, R.id.tvPostsCount));
        assertEquals("1", text(page, R.id.tvFollowersCount));
        assertEquals("1", text(page, R.id.tvLikesCount));
        AppRun.until("posts listed", () -> {
            StrollScreens.layOut(page);
            return StrollScreens.shows(page.findViewById(R.id.guestPostsContainer), "1");
        });

        page.findViewById(R.id.btnFollow).performClick();
        AppRun.until("follow sent", () -> !SignedIn.calls(backend, "/stroll/author/follow").isEmpty());
        assertEquals(zoe, SignedIn.calls(backend, "/stroll/author/follow").get(0).param("authorId"));
        assertEquals(me, SignedIn.calls(backend, "/stroll/author/follow").get(0).user);
    }

    @Test
    public void theFansAndFollowsCountersOpenTheirLists() throws Exception {
        String zoe = StrollScreens.user(backend, "Zoe");
        String amy = StrollScreens.user(backend, "Amy");
        String bob = StrollScreens.user(backend, "Bob");
        backend.stroll.follow(amy, zoe);
        backend.stroll.follow(zoe, bob);
        StrollScreens.signIn(backend, "Me");
        StrollUserProfileActivity page = profileOf(zoe);

        page.findViewById(R.id.fansContainer).performClick();
        FansActivity fans = StrollScreens.opened(FansActivity.class);
        AppRun.until("fans listed", () -> {
            StrollScreens.layOut(fans);
            return StrollScreens.shows(fans.getWindow().getDecorView(), "Amy");
        });

        page.findViewById(R.id.followsContainer).performClick();
        StrollUserFollowsActivity follows = StrollScreens.opened(StrollUserFollowsActivity.class);
        AppRun.until("follows listed", () -> {
            StrollScreens.layOut(follows);
            return StrollScreens.shows(follows.getWindow().getDecorView(), "Bob");
        });
    }

    @Test
    public void theOwnersSettingsKeepTheFriendApplySwitchOnTheServer() throws Exception {
        String me = StrollScreens.signIn(backend, "Me");
        StrollUserProfileActivity page = profileOf(me);

        page.findViewById(R.id.ivSetting).performClick();
        StrollSettingsActivity settings = StrollScreens.opened(StrollSettingsActivity.class);
        CheckBox allow = settings.findViewById(R.id.allowFriendSwitch);
        AppRun.until("switch loaded", allow::isEnabled);
        assertFalse(allow.isChecked());
        allow.performClick();
        AppRun.until("switch saved", () -> !SignedIn.calls(backend, "/stroll/author/profile/update").isEmpty());

        page.findViewById(R.id.ivSetting).performClick();
        StrollSettingsActivity again = StrollScreens.opened(StrollSettingsActivity.class);
        CheckBox reloaded = again.findViewById(R.id.allowFriendSwitch);
        AppRun.until("server's switch shown", () -> reloaded.isEnabled() && reloaded.isChecked());
    }

    @Test
    public void aPostTheOwnerOpenedShowsInTheVisitHistory() throws Exception {
        String zoe = StrollScreens.user(backend, "Zoe");
        long post = backend.stroll.publish(zoe, new JSONObject().put("type", 1).put("content", "Pier"), null, null);
        backend.stroll.like(StrollScreens.user(backend, "Amy"), post);
        backend.stroll.like(StrollScreens.user(backend, "Bob"), post);
        String me = StrollScreens.signIn(backend, "Me");
        IAppManagerKt.getAppManager().getStroll().startStrollPost(StrollScreens.host(), zoe, post, 1, "share_card");
        StrollScreens.opened(PostDetailActivity.class);
        AppRun.until("visit reported", () -> !SignedIn.calls(backend, "/stroll/post/visit").isEmpty());

        profileOf(me).findViewById(R.id.ivPostVisitHistory).performClick();
        StrollPostVisitHistoryActivity history = StrollScreens.opened(StrollPostVisitHistoryActivity.class);
        AppRun.until("visited post listed", () -> {
            StrollScreens.layOut(history);
            return StrollScreens.shows(history.getWindow().getDecorView(), "2");
        });
    }

    @Test
    public void theOwnersTabsListTheirCommentsFavouritesAndLikes() throws Exception {
        String zoe = StrollScreens.user(backend, "Zoe");
        String amy = StrollScreens.user(backend, "Amy");
        long post = backend.stroll.publish(zoe, new JSONObject().put("type", 1).put("content", "Dunes"), null, null);
        long kept = backend.stroll.publish(zoe, new JSONObject().put("type", 1).put("content", "Oasis"), null, null);
        backend.stroll.like(amy, post);
        backend.stroll.like(amy, kept);
        backend.stroll.like(StrollScreens.user(backend, "Bob"), post);
        String me = StrollScreens.signIn(backend, "Me");
        backend.stroll.comment(me, post, 0, "Golden hour indeed");
        backend.stroll.like(me, post);
        backend.stroll.collect(me, kept);

        StrollUserProfileActivity page = profileOf(me);
        ((TabLayout) page.findViewById(R.id.ownerTabLayout)).getTabAt(1).select();
        AppRun.until("own comment listed", () -> {
            StrollScreens.layOut(page);
            return StrollScreens.shows(page.getWindow().getDecorView(), "Golden hour indeed");
        });
        ((TabLayout) page.findViewById(R.id.ownerTabLayout)).getTabAt(2).select();
        AppRun.until("kept post listed", () -> {
            StrollScreens.layOut(page);
            for (Fragment tab : page.getSupportFragmentManager().getFragments()) {
                if (tab instanceof MyFavoritesFragment && StrollScreens.shows(tab.getView(), "1")) {
                    return true;
                }
            }
            return false;
        });
        ((TabLayout) page.findViewById(R.id.ownerTabLayout)).getTabAt(3).select();
        AppRun.until("liked post listed", () -> {
            StrollScreens.layOut(page);
            return StrollScreens.shows(page.findViewById(R.id.ownerViewPager), "3");
        });
    }

    @Test
    public void followingFromTheProfileRaisesItsFollowerCount() throws Exception {
        String kim = StrollScreens.user(backend, "Kim");
        backend.stroll.follow(StrollScreens.user(backend, "Lea"), kim);
        StrollScreens.signIn(backend, "Me");
        StrollUserProfileActivity page = profileOf(kim);
        assertEquals("1", text(page, R.id.tvFollowersCount));

        page.findViewById(R.id.btnFollow).performClick();
        AppRun.until("follow sent", () -> !SignedIn.calls(backend, "/stroll/author/follow").isEmpty());
        AppRun.until("follower counted", () -> "2".equals(text(page, R.id.tvFollowersCount)));
    }

    @Test
    public void deletingTheOnlyLikedPostEmptiesTheLikesTab() throws Exception {
        String me = StrollScreens.signIn(backend, "Me");
        long post = backend.stroll.publish(me, new JSONObject().put("type", 1).put("content", "Foggy bridge"), null, null);
        backend.stroll.like(me, post);
        StrollUserProfileActivity page = profileOf(me);
        ((TabLayout) page.findViewById(R.id.ownerTabLayout)).getTabAt(3).select();
        RecyclerView[] likes = new RecyclerView[1];
        AppRun.until("liked post listed", () -> {
            StrollScreens.layOut(page);
            for (Fragment tab : page.getSupportFragmentManager().getFragments()) {
                if (tab instanceof MyLikesFragment && tab.getView() != null) {
                    likes[0] = tab.getView().findViewById(R.id.recyclerView);
                }
            }
            return likes[0] != null && likes[0].getChildCount() == 1;
        });

        likes[0].getChildAt(0).performClick();
        PostDetailActivity detail = StrollScreens.opened(PostDetailActivity.class);
        AppRun.until("post shown", () -> StrollScreens.shows(detail.getWindow().getDecorView(), "Foggy bridge"));
        detail.findViewById(R.id.shareButton).performClick();
        AppRun.until("share sheet shown", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.itemDelete) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.itemDelete).performClick();
        AppRun.until("confirm asked", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(MaterialDialog.DialogAction.POSITIVE).performClick();
        AppRun.until("post deleted", () -> !SignedIn.calls(backend, "/stroll/post/delete").isEmpty());

        AppRun.until("likes list emptied", () -> likes[0].getAdapter().getItemCount() == 0);
    }
}
