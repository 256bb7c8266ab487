package com.jaltabex.lxy.imkit.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.moments.ui.widget.common.ClickShowMoreLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextMessageActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /**
     * A moment's folded text opens whole on this page (ClickShowMoreLayout.gotoTextActivity); a
     * tap on the text area closes it.
     */
    @Test
    public void showsTheWholeTextAndClosesOnTap() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        String text = "Day 3 on the ridge.\nWind all night, [smile] but the sunrise made up for it.";
        new ClickShowMoreLayout(feed).gotoTextActivity(text);
        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(TextMessageActivity.class.getName(), opened.getComponent().getClassName());

        TextMessageActivity page = Robolectric.buildActivity(TextMessageActivity.class, opened).setup().get();
        assertEquals(text, ((TextView) page.findViewById(R.id.full_text)).getText().toString());
        page.findViewById(R.id.text_container).performClick();
        assertTrue(page.isFinishing());
    }
}
