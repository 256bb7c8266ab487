package com.jaltabex.lxy.moments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.jaltabex.lxy.contacts.SocialRows.addContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A friend's moments on the friend's page (the user page link): its moments tab asks the server
 * for that user's timeline and lists the user's feeds, newest first, and no one else's; one's own
 * picture moment shows on one's own page, whose row menu pins it.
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

        UserDetailActivity page = userPage(zoe);

        AppRun.until("timeline listed", () -> timeline(page) != null && timeline(page).feeds != null
                && moments(timeline(page)).size() == 2);
        assertEquals(zoe, SignedIn.calls(backend, "/timeline/list").get(0).param("uid"));
        assertEquals("Last light", moments(timeline(page)).get(0).getContent());
        assertEquals("First light", moments(timeline(page)).get(1).getContent());
    }

    /**
     * My own picture moment on my page: its row shows the picture, and its menu (the row's delete
     * button offers pin and delete) pins it on the server. The page shows no refresh-layout warning.
     */
    @Test
    public void myPictureMomentShowsOnMyPageAndItsMenuPinsIt() throws Exception {
        String me = MomentsPublishTest.signIn(backend, "13700137603");
        long id = backend.moments.addFeed(me, "The pier", new JSONArray().put(new JSONObject().put("type", 2)
                .put("url", "http://" + backend.address() + "/qiniu/pier.jpg").put("width", "640").put("height", "480")));
        UserDetailActivity page = userPage(me);
        AppRun.until("timeline listed", () -> timeline(page) != null && timeline(page).feeds != null
                && moments(timeline(page)).size() == 1);
        View[] row = new View[1];
        AppRun.until("picture shown", () -> (row[0] = pictureRow(timeline(page).getView())) != null);
        assertFalse(MomentsPublishTest.shows(page.getWindow().getDecorView(),
                page.getString(com.scwang.smart.refresh.layout.kernel.R.string.srl_content_empty)));

        row[0].findViewById(R.id.timeline_delete).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.menu_list);
        TextView pin = (TextView) items.getAdapter().getView(0, null, items);
        assertEquals(page.getString(R.string.placement), pin.getText().toString());
        items.performItemClick(pin, 0, 0);
        AppRun.until("pinned", () -> !SignedIn.calls(backend, "/feed/moment/pin").isEmpty());
        assertEquals(String.valueOf(id), SignedIn.calls(backend, "/feed/moment/pin").get(0).param("id"));
    }

    /** Seven pictures sit in two rows of four, all inside the grid's measured height. */
    @Test
    public void myMomentWithSevenPicturesShowsThemAllInItsGrid() throws Exception {
        String me = MomentsPublishTest.signIn(backend, "13700159503");
        JSONArray media = new JSONArray();
        for (int i = 0; i < 7; i++) {
            media.put(new JSONObject().put("type", 2).put("url", "http://" + backend.address() + "/qiniu/dunes" + i + ".jpg")
                    .put("width", "640").put("height", "480"));
        }
        backend.moments.addFeed(me, "The dunes", media);
        UserDetailActivity page = userPage(me);
        AppRun.until("timeline listed", () -> timeline(page) != null && timeline(page).feeds != null
                && moments(timeline(page)).size() == 1);
        View[] row = new View[1];
        AppRun.until("pictures shown", () -> (row[0] = pictureRow(timeline(page).getView())) != null);

        ViewGroup grid = row[0].findViewById(R.id.circle_image_container);
        assertEquals(7, grid.getChildCount());
        View last = grid.getChildAt(6);
        assertFalse(last.getBottom() > grid.getHeight());
    }

    /** The user page that the app's user page link opens. */
    private static UserDetailActivity userPage(String uid) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentData link = new IntentData();
        link.setActivity(from);
        link.setPageId(PageLink.PAGE_ID.USER_DETAIL.getValue());
        PageLink.UserDetailParam param = new PageLink.UserDetailParam();
        param.setUid(uid);
        link.setModel(param);
        IAppManagerKt.getAppManager().getRouter().open(link);
        Intent open = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(UserDetailActivity.class, open).setup().get();
    }

    /** The first row of the timeline's list that shows a picture, the list laid out phone-sized. */
    private static View pictureRow(View timeline) {
        RecyclerView list = find(timeline, RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup grid = list.getChildAt(i).findViewById(R.id.circle_image_container);
            if (grid != null && grid.getChildCount() > 0) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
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
