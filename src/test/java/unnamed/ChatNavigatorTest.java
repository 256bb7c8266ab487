package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.AppBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatNavigatorTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** A user page opened from the moments keeps the user's exid, with or without an origin. */
    @Test
    public void theUserPageOpensWithTheGivenExid() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatNavigator.getInstance().openUserDetail(from, "74001", "ex-ash");
        ChatNavigator.getInstance().openUserDetail(from, "74001", "ex-ash", "moments");
        for (int i = 0; i < 2; i++) {
            Intent open = shadowOf(from).getNextStartedActivity();
            assertEquals("ex-ash", open.<ContactInfoItem>getParcelableExtra("key_user_item_info").getExid());
        }
    }
}
