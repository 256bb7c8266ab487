package com.jaltabex.lxy.utils.urlspan;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;

/**
 * Finds the links in a text view's text (Linkify mask: 1 web, 2 email, 4 phone, 8 map; 15 all)
 * and makes each one a MyUrlSpan reporting to the given listener. Spans already in the text (for
 * example emoji images) are kept.
 */
public final class UrlSpanStyler {

    private UrlSpanStyler() {
    }

    public static void apply(TextView textView, int linkifyMask, MyUrlSpan.UrlClickListener listener, boolean isSend, ContactInfoItem contactInfoItem) {
        applyUrlSpans(textView, linkifyMask, listener, isSend, contactInfoItem);
    }

    public static void applyUrlSpans(TextView textView, int linkifyMask, MyUrlSpan.UrlClickListener listener, boolean isSend, ContactInfoItem contactInfoItem) {
        if (textView == null || textView.getText() == null) {
            return;
        }
        CharSequence text = textView.getText();
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        if (!Linkify.addLinks(spannable, linkifyMask)) {
            return;
        }
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            if (span instanceof MyUrlSpan) {
                continue;
            }
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new MyUrlSpan(span.getURL(), listener, isSend, contactInfoItem), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
