package com.jaltabex.lxy.imkit.circle.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.ImkitTests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;


import unnamed.CircleIntentKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CircleSelectTagActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /**
     * The tag page of a room (as the room's settings open it, with KEY_CIRCLE_ID): it asks the
     * server for the room's tags (ApiRoomTagList), and checks a new tag's name before it asks the
     * server to save it (ApiRoomSave): blank and over 8 characters are refused at once.
     */
    @Test
    public void tagPageChecksTheNameBeforeAsking() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        CircleSelectTagActivity page = Robolectric.buildActivity(CircleSelectTagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleSelectTagActivity.class)
                        .putExtra(CircleIntentKeys.KEY_CIRCLE_ID, "4711")).setup().get();
        ImkitTests.idle();
        TextView count = page.findViewById(R.id.circle_tv_label_tag_count);
        assertEquals(page.getString(R.string.circle_tag_count, 0), count.getText().toString());
        EditText input = page.findViewById(R.id.circle_select_tag_edit);
        input.setText("   ");
        page.findViewById(R.id.circle_select_tag_add).performClick();
        assertEquals(page.getString(R.string.circlie_tag_empty), ImkitTests.lastToast());
        input.setText("ninechars");
        page.findViewById(R.id.circle_select_tag_add).performClick();
        assertEquals(page.getString(R.string.circle_tag_max_length), ImkitTests.lastToast());
        input.setText("hiking");
        page.findViewById(R.id.circle_select_tag_add).performClick();
        ImkitTests.idle();
        // no server answers here: the add fails, the typed name stays for another try
        assertNotEquals(page.getString(R.string.cicle_tag_add_succ), ImkitTests.lastToast());
        assertEquals("hiking", input.getText().toString());
        assertEquals(page.getString(R.string.circle_tag_count, 0), count.getText().toString());
    }
}
