package com.jaltabex.lxy.contacts;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.uikit.widget.CharIndexView;

import unnamed.ContactProviderUris;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import static com.jaltabex.lxy.contacts.SocialRows.addContact;
import static com.jaltabex.lxy.contacts.SocialRows.addRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contacts tab (the fragment of the main tabs, here in the page that one's own profile opens):
 * it lists the friends of the social provider's contact table by index pinyin (a remark's pinyin
 * before the nickname's), under one letter title a group, with the friend count below; the
 * new-friends row counts the unread requests and opens the new-friends page, a friend's row that
 * friend's page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactsFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void listsFriendsByPinyinWithCountAndOpensNewFriends() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "6e1f30b9c2a84d57");
        SignedIn.as("10001", "Me");
        addContact("u-zoe", "Zoe", "zoe", "Amy", "amy", 0);
        addContact("u-bob", "Bob", "bob", null, null, 0);
        addContact("u-ben", "Ben", "ben", null, null, 0);
        addContact("u-carl", "Carl", "carl", null, null, 1);
        addRequest("u-dan", "Dan", 3, "r-1", "hi", null);
        AppRun.until("contacts loaded",
                () -> IAppManagerKt.getAppManager().getContact().getContactListForDisplay().size() == 3
                        && IAppManagerKt.getAppManager().getContactRequestStatus().getUnreadNewFriendCount() == 1);

        ContactActivity page = Robolectric.buildActivity(ContactActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_contacts_fragment);
        ContactsAdapter adapter = (ContactsAdapter) list.getAdapter();
        AppRun.until("list shown", () -> adapter.getItemCount() > 0);

        List<String> names = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        ContactsAdapter.ContactUiData footer = null;
        ContactsAdapter.ContactUiData amy = null;
        for (ContactsAdapter.ContactUiData row : adapter.getCurrentList()) {
            if (row.getInfo() != null) {
                names.add(row.getInfo().getNameForShow());
                titles.add(row.getGroupTitle());
                amy = amy == null ? row : amy;
            } else if (row.getItemType() == 8) {
                footer = row;
            }
        }
        assertEquals(List.of("Amy", "Ben", "Bob"), names);
        assertEquals(java.util.Arrays.asList("A", "B", null), titles);
        assertNotNull(footer);
        assertEquals(3, footer.getTotalContactCount());
        ContactsAdapter.ContactUiData newFriends = adapter.getCurrentList().get(0);
        assertEquals(0, newFriends.getItemType());
        assertEquals(1, newFriends.getUnreadHeaderCount());
        assertEquals("Dan", newFriends.getUnreadHeaderRequestInfo().getSecond());

        // The new-friends row, drawn with its count, opens the new-friends page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", ((TextView) header.findViewById(R.id.new_friends_new_dot)).getText().toString());
        header.findViewById(R.id.new_contact_item_new).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewContactActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A friend's row opens that friend's page with the friend's row.
        list.findViewHolderForAdapterPosition(adapter.getCurrentList().indexOf(amy)).itemView.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("u-zoe", detail.<ContactInfoItem>getParcelableExtra("key_user_item_info").getUid());
        assertEquals(1, detail.getIntExtra("key_from", 0));
    }

    /** Touching "#" on the index bar scrolls the list to the first friend whose name starts with no letter. */
    @Test
    public void touchingTheIndexScrollsToTheGroupOfNamesStartingWithADigit() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9b4e17c0d2a6f835");
        SignedIn.as("10003", "Me");
        addContact("u-amy", "Amy", "amy", null, null, 0);
        addContact("u-ben", "Ben", "ben", null, null, 0);
        addContact("u-7", "7even", "7even", null, null, 0);
        AppRun.until("contacts loaded",
                () -> IAppManagerKt.getAppManager().getContact().getContactListForDisplay().size() == 3);

        ContactActivity page = Robolectric.buildActivity(ContactActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_contacts_fragment);
        ContactsAdapter adapter = (ContactsAdapter) list.getAdapter();
        AppRun.until("list shown", () -> adapter.getItemCount() > 0);
        int seven = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ContactsAdapter.ContactUiData row = adapter.getCurrentList().get(i);
            if (row.getInfo() != null && "u-7".equals(row.getInfo().getUid())) {
                seven = i;
            }
        }
        // A list window of one or two rows, which does not reach 7even at first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(rows.findLastVisibleItemPosition() < seven);

        // The bar's letters, 100 px each: "#" is the 27th, after Z.
        CharIndexView index = page.findViewById(R.id.index_view);
        index.layout(0, 0, 40, 100 * CharIndexView.charArray.length);
        long now = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 26 * 100 + 50, 0));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        assertTrue(rows.findFirstVisibleItemPosition() <= seven && seven <= rows.findLastVisibleItemPosition());
    }

    /**
     * With teenager mode on, AI contacts are not listed and the header keeps only new friends,
     * phone contacts and group chats (no may-know, want-meet or nearby rows).
     */
    @Test
    public void teenagerModeHidesAiContactsAndTheStrangerRows() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "58ad0c3e7f1b9264");
        SignedIn.as("10002", "Kid", 1);
        addContact("u-bot", "Bot", "bot", null, null, 0);
        ContentValues ai = new ContentValues();
        ai.put("data5", "{\"ai\":{\"robot\":1}}");
        app.getContentResolver().update(ContactProviderUris.CONTENT_URI, ai, "uid=?", new String[]{"u-bot"});
        addContact("u-ann", "Ann", "ann", null, null, 0);
        AppRun.until("contacts loaded", () -> IAppManagerKt.getAppManager().getContact().getContactListForDisplay().size() == 2
                && IAppManagerKt.getAppManager().getContact().getContactFromCache("u-bot").isAi());

        ContactActivity page = Robolectric.buildActivity(ContactActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_contacts_fragment);
        ContactsAdapter adapter = (ContactsAdapter) list.getAdapter();
        AppRun.until("list shown", () -> adapter.getItemCount() > 0);
        List<Integer> types = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (ContactsAdapter.ContactUiData row : adapter.getCurrentList()) {
            types.add(row.getItemType());
            if (row.getInfo() != null) {
                names.add(row.getInfo().getNameForShow());
            }
        }
        assertEquals(List.of("Ann"), names);
        assertEquals(List.of(0, 1, 5, ContactsAdapter.ITEM_TYPE_CONTACT, 8), types);
    }
}
