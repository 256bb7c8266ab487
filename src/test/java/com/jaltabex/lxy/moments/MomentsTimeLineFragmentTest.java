package com.jaltabex.lxy.moments;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * A friend's moments on the friend's page (the user page link): its moments tab asks the server
 * for that user's timeline and lists the user's feeds, newest first, and no one else's.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class MomentsTimeLineFragmentTest {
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
    public void aFriendsPageListsTheFriendsMomentsNewestFirst() throws Exception {
        String zoe = backend.register("86", "13700137601", new JSONObject().put("nickname", "Zoe"));
        String me = MomentsPublishTest.signIn(backend, "13700137602");
        addContact(zoe, "Zoe", "zoe", "", "", 0);
        AppRun.until("friend loaded", () -> IAppManagerKt.getAppManager().getContact().isFriend(zoe));
        backend.moments.addFeed(zoe, "First light");
        backend.moments.addFeed(me, "Not Zoe's");
        backend.moments.addFeed(zoe, "Last light");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentData link = new IntentData();
        link.setActivity(from);
        link.setPageId(PageLink.PAGE_ID.USER_DETAIL.getValue());
        PageLink.UserDetailParam param = new PageLink.UserDetailParam();
        param.setUid(zoe);
        link.setModel(param);
        IAppManagerKt.getAppManager().getRouter().open(link);
        Intent open = shadowOf(from).getNextStartedActivity();
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class, open).setup().get();

        AppRun.until("timeline listed", () -> timeline(page) != null && timeline(page).feeds != null
                && moments(timeline(page)).size() == 2);
        assertEquals(zoe, SignedIn.calls(backend, "/timeline/list").get(0).param("uid"));
        assertEquals("Last light", moments(timeline(page)).get(0).getContent());
        assertEquals("First light", moments(timeline(page)).get(1).getContent());
    }

    private static MomentsTimeLineFragment timeline(UserDetailActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MomentsTimeLineFragment) {
                return (MomentsTimeLineFragment) fragment;
            }
        }
        return null;
    }

    private static java.util.List<Feed> moments(MomentsTimeLineFragment timeline) {
        java.util.List<Feed> list = new java.util.ArrayList<>();
        for (Feed feed : timeline.feeds) {
            if (feed.isFeedMoment()) {
                list.add(feed);
            }
        }
        return list;
    }
}
