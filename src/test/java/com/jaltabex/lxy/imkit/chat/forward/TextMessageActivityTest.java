package com.jaltabex.lxy.imkit.chat.forward;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.imkit.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextMessageActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /**
     * A quoted text message opened whole (as MessageQuoteView opens it): links in it become the
     * page's own spans, and a tap on one opens the in-app browser on that url, marked as coming
     * from a chat.
     */
    @Test
    public void aLinkInTheTextOpensTheInAppBrowser() {
        Bundle extras = new Bundle();
        extras.putString(TextMessageActivity.Companion.getEXTRA_KEY_TEXT(), "Trail map: https://maps.example.org/t/42 see you at 7");
        Intent quote = new Intent().setClass(RuntimeEnvironment.getApplication(), TextMessageActivity.class).putExtras(extras);
        TextMessageActivity page = Robolectric.buildActivity(TextMessageActivity.class, quote).setup().get();

        TextView text = page.findViewById(R.id.full_text);
        Spanned shown = (Spanned) text.getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://maps.example.org/t/42", shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
        links[0].onClick(text);

        Intent browser = shadowOf(page).getNextStartedActivity();
        assertNotNull("no page opened for the link", browser);
        assertEquals("https://maps.example.org/t/42", browser.getStringExtra("web_url_origin"));
        assertEquals(601, browser.getIntExtra("sourceType", 0));
    }
}
