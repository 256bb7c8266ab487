package com.jaltabex.lxy.imkit.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.materialdialog.MaterialDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ContactCache;
import unnamed.ContactProviderUris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SelectSendActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static void contact(String uid, String nickname, int friendType) {
        ContentValues row = new ContentValues();
        row.put("uid", uid);
        row.put("nick_name", nickname);
        row.put("friend_type", friendType);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactProviderUris.CONTENT_URI, row);
    }

    /**
     * A web page's "send to friends" (ContactPlugin selectSendFriends, here with maxNum 2) lists
     * the user's friends from the contacts store (not the user, not a non-friend); choosing counts
     * up to the cap on the confirm button, and a choice past the cap is refused with a note.
     */
    @Test
    public void listsTheFriendsAndStopsAtTheCap() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        contact("10086", "Mara", 0);
        contact("20417", "Bo", 0);
        contact("20418", "Cai", 0);
        contact("20419", "Dee", 0);
        contact("30555", "Stranger", 1);
        ImkitTests.idle();

        Intent send = new Intent(RuntimeEnvironment.getApplication(), SelectSendActivity.class)
                .putExtra("maxNum", 2).putExtra("actionTitle", "Share the trail")
                .putExtra("actionBtn", "Send").putExtra("actionUrl", "https://img.example.org/trail.jpg");
        SelectSendActivity page = Robolectric.buildActivity(SelectSendActivity.class, send).setup().get();
        ListView list = page.findViewById(R.id.contacts_list);
        assertEquals(3, list.getAdapter().getCount());
        TextView confirm = page.findViewById(R.id.tv_action_button);
        assertFalse(confirm.isEnabled());

        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        assertTrue(confirm.isEnabled());
        assertEquals(page.getString(R.string.select_send_member_finish, 2L, 2), confirm.getText().toString());
        list.performItemClick(null, 2, 2);
        assertEquals("选择人数已达上限", ImkitTests.lastToast());
        assertEquals(page.getString(R.string.select_send_member_finish, 2L, 2), confirm.getText().toString());
    }

    /**
     * In single-pick mode a tap opens the confirm dialog at once. A message typed in a dialog that
     * was then cancelled is not sent when the user opens the dialog again and confirms it without
     * typing.
     */
    @Test
    public void aCancelledMessageIsNotSentWithTheNextConfirm() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        contact("10086", "Mara", 0);
        contact("20417", "Bo", 0);
        ImkitTests.idle();

        Intent send = new Intent(RuntimeEnvironment.getApplication(), SelectSendActivity.class)
                .putExtra("maxNum", 1).putExtra("actionTitle", "Share the trail")
                .putExtra("actionBtn", "Send").putExtra("actionUrl", "https://img.example.org/trail.jpg");
        SelectSendActivity page = Robolectric.buildActivity(SelectSendActivity.class, send).setup().get();
        ListView list = page.findViewById(R.id.contacts_list);

        list.performItemClick(null, 0, 0);
        MaterialDialog first = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) first.getCustomView().findViewById(R.id.edit_text)).setText("Meet at noon");
        first.getActionButton(MaterialDialog.DialogAction.NEGATIVE).performClick();
        assertFalse(page.isFinishing());

        list.performItemClick(null, 0, 0);
        MaterialDialog second = (MaterialDialog) ShadowDialog.getLatestDialog();
        second.getActionButton(MaterialDialog.DialogAction.POSITIVE).performClick();
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(1, result.getParcelableArrayListExtra("list").size());
        assertNull(result.getStringExtra("message"));
    }
}
