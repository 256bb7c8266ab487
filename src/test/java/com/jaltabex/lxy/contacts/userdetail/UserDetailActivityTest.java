package com.jaltabex.lxy.contacts.userdetail;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.contacts.ContactActivity;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static com.jaltabex.lxy.contacts.SocialRows.addContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A friend's page as the contacts list opens it: the friend's remark as the name, and the action
 * to send a message; the page asks the server for the user's fresh profile, which fails here
 * (the request's message token is not in these sources), so it keeps the local row.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserDetailActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void aFriendOpenedFromTheContactsListShowsTheRemarkAndSendMessage() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0b6d93e2f4a1c587");
        SignedIn.as("10001", "Me");
        addContact("u-zoe", "Zoe", "zoe", "Amy", "amy", 0);
        AppRun.until("contact loaded", () -> IAppManagerKt.getAppManager().getContact().isFriend("u-zoe"));

        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        RecyclerView list = contacts.findViewById(R.id.rv_contacts_fragment);
        AppRun.until("list shown", () -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View amy = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.nick_name);
            if (name != null && "Amy".contentEquals(name.getText())) {
                amy = row;
            }
        }
        amy.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), open.getComponent().getClassName());

        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class, open).setup().get();
        AppRun.until("name shown", () -> ((TextView) page.findViewById(R.id.nameMain)).getText().length() > 0);
        assertFalse(page.isFinishing());
        assertEquals("Amy", ((TextView) page.findViewById(R.id.nameMain)).getText().toString());
        assertEquals(page.getString(R.string.send_message),
                ((TextView) page.findViewById(R.id.action_btn)).getText().toString());
    }
}
