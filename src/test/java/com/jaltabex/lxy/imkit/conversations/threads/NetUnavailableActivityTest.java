package com.jaltabex.lxy.imkit.conversations.threads;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.ImkitTests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetUnavailableActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /**
     * The "no network" page that the chat list's header opens (a plain intent to the class): its
     * toolbar names the state, and its close icon ends the page.
     */
    @Test
    public void closeIconEndsThePage() {
        ImkitTests.signIn("10086", "Mara");
        NetUnavailableActivity page = Robolectric.buildActivity(NetUnavailableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NetUnavailableActivity.class)).setup().get();
        Toolbar toolbar = page.toolbar;
        TextView title = toolbar.findViewById(R.id.title);
        String shown = title != null ? title.getText().toString() : String.valueOf(toolbar.getTitle());
        assertEquals(page.getString(R.string.net_status_unavailable), shown);
        assertFalse(page.isFinishing());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(page.isFinishing());
    }
}
