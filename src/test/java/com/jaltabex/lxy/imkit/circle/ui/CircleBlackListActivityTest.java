package com.jaltabex.lxy.imkit.circle.ui;

import android.content.Intent;
import android.widget.TextView;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.database.bean.GroupInfoItem;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.ImkitTests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CircleBlackListActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /**
     * The black list of a group (extra key_group_info): the title is the group's name, the remove
     * button stays off while nothing is selected, and the list is asked of the server
     * (ApiRoomBlackListQuery); with no server here that fails, which shows the failure and no
     * rows.
     */
    @Test
    public void blackListShowsTheGroupAndTheFailedFetch() throws Exception {
        GroupInfoItem group = new GroupInfoItem();
        group.setGroupId("90211");
        group.setGroupLocalName("Hikers, Anna, Bo");
        ImkitTests.signIn("10086", "Mara");
        CircleBlackListActivity page = Robolectric.buildActivity(CircleBlackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleBlackListActivity.class)
                        .putExtra("key_group_info", group)).setup().get();
        assertEquals("Hikers, Anna, Bo", ((TextView) page.getToolbar().findViewById(R.id.title)).getText().toString());
        assertFalse(page.removeButton.isEnabled());

        ImkitTests.idle();
        String shown = ImkitTests.lastToast();
        assertNotNull("the failed fetch showed nothing", shown);
        assertNotEquals("", shown);
        assertEquals(0, page.listView.getAdapter().getCount());
        assertFalse(page.removeButton.isEnabled());
    }
}
