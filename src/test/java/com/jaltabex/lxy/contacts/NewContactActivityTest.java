package com.jaltabex.lxy.contacts;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.contact.IContactRequestStatusManager;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import com.jaltabex.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import static com.jaltabex.lxy.contacts.SocialRows.addContact;
import static com.jaltabex.lxy.contacts.SocialRows.addRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friend-request pages over the social provider's request table: "new friends" (every request
 * received but the want-meet and nearby greetings) and the nearby and want-meet greeting pages,
 * newest first, each row with the state its button shows; leaving a page marks its requests read.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewContactActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** "name | info | button" of each request row the page shows. */
    private static List<String> rows(Activity page) {
        RecyclerView list = page.findViewById(R.id.contact_request_list);
        AppRun.until("requests shown", () -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            shown.add(text(row, R.id.friend_name) + " | " + text(row, R.id.friend_info) + " | "
                    + text(row, R.id.tv_state_status_button));
        }
        return shown;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "41d7a2c0e95b3f68");
        SignedIn.as("10001", "Me");
    }

    @Test
    public void newFriendsListsRequestsWithTheirStateAndLeavingMarksThemRead() {
        device();
        addContact("u-amy", "Amy", "amy", null, null, 0);
        addRequest("u-amy", "Amy", 3, "r-amy", "", null);
        addRequest("u-old", "Old", 0, "r-old", "from long ago", 1_000L);
        addRequest("u-near", "Near", 14, "r-near", "near you", null);
        addRequest("u-meet", "Meet", 51, "r-meet", "want to meet", null);
        addRequest("u-new", "New", 0, "r-new", "", null);
        IContactRequestStatusManager status = IAppManagerKt.getAppManager().getContactRequestStatus();
        AppRun.until("requests counted", () -> status.getUnreadNewFriendCount() == 3
                && IAppManagerKt.getAppManager().getContact().isFriend("u-amy"));

        Intent open = IAppManagerKt.getAppManager().getIntentHandler().getNewContactIntent();
        ActivityController<NewContactActivity> controller = Robolectric.buildActivity(NewContactActivity.class, open).setup();
        NewContactActivity page = controller.get();
        assertEquals(page.getString(R.string.new_friend_title), ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(List.of(
                "New | " + page.getString(com.jaltabex.lxy.database.R.string.add_contact_request_search)
                        + " | " + page.getString(R.string.accept_add_contact_agree),
                "Old | from long ago | " + page.getString(R.string.contact_add_expire),
                "Amy | " + page.getString(com.jaltabex.lxy.database.R.string.add_contact_request_contact)
                        + " | " + page.getString(R.string.contact_already_friend)), rows(page));
        assertTrue(page.findViewById(com.jaltabex.lxy.uikit.R.id.action_button).isEnabled());

        controller.pause().stop().destroy();
        AppRun.until("new friends read", () -> status.getUnreadNewFriendCount() == 0);
        // The greetings have pages of their own and stay unread.
        assertEquals(1, (int) status.getNearbyRequestCountIcon().getFirst());
        assertEquals(1, (int) status.getWantMeetRequestCountIcon().getFirst());
    }

    /** The nearby page (as the nearby screen opens it) and the want-meet page list only their own greetings. */
    @Test
    public void greetingPagesListOnlyTheirOwnSource() {
        device();
        addRequest("u-near", "Near", 14, "r-near", "", null);
        addRequest("u-meet", "Meet", 51, "r-meet", "let us meet", null);
        addRequest("u-new", "New", 0, "r-new", "hello", null);
        IContactRequestStatusManager status = IAppManagerKt.getAppManager().getContactRequestStatus();
        // Recounts run on worker threads and may end out of order; this test is about the pages, so
        // it asks for a recount until one has seen all three rows.
        AppRun.until("requests counted", () -> {
            status.queryContactRequest();
            return status.getUnreadNewFriendCount() == 1;
        });

        Activity nearbyScreen = Robolectric.buildActivity(Activity.class).setup().get();
        IAppManagerKt.getAppManager().getContact().goNearbyGreets(nearbyScreen, "btn");
        Intent open = shadowOf(nearbyScreen).getNextStartedActivity();
        assertEquals(NearbyGreetContactActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<NearbyGreetContactActivity> nearby = Robolectric.buildActivity(NearbyGreetContactActivity.class, open).setup();
        assertEquals(List.of("Near | " + nearbyScreen.getString(com.jaltabex.lxy.database.R.string.add_contact_request_nearby)
                + " | " + nearbyScreen.getString(R.string.accept_add_contact_agree)), rows(nearby.get()));
        nearby.pause().stop().destroy();
        AppRun.until("nearby read", () -> status.getNearbyRequestCountIcon().getFirst() == 0);

        Intent meetIntent = new Intent(nearbyScreen, WantMeetGreetContactActivity.class)
                .putExtra("key_biz", 2).putExtra("key_from", "btn");
        WantMeetGreetContactActivity meet = Robolectric.buildActivity(WantMeetGreetContactActivity.class, meetIntent).setup().get();
        assertEquals(List.of("Meet | let us meet | " + meet.getString(R.string.accept_add_contact_agree)), rows(meet));
        // Opening a greeting page leaves the other requests unread.
        assertEquals(1, status.getUnreadNewFriendCount());
        assertFalse(meet.findViewById(R.id.no_history_area).getVisibility() == View.VISIBLE);
    }

    /** Clearing, once confirmed, empties the page: no rows, the empty view, nothing left to clear. */
    @Test
    public void clearingEmptiesThePage() {
        device();
        addRequest("u-one", "One", 0, "r-one", "hi", null);
        addRequest("u-two", "Two", 3, "r-two", "hello", null);
        NewContactActivity page = Robolectric.buildActivity(NewContactActivity.class,
                IAppManagerKt.getAppManager().getIntentHandler().getNewContactIntent()).setup().get();
        assertEquals(2, rows(page).size());

        page.findViewById(com.jaltabex.lxy.uikit.R.id.action_button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(MaterialDialog.DialogAction.POSITIVE).performClick();
        RecyclerView list = page.findViewById(R.id.contact_request_list);
        AppRun.until("list emptied", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_history_area).getVisibility());
        assertFalse(page.findViewById(com.jaltabex.lxy.uikit.R.id.action_button).isEnabled());
        assertEquals(0, IAppManagerKt.getAppManager().getContactRequestStatus().getUnreadNewFriendCount());
    }
}
