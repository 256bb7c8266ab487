package com.jaltabex.lxy.utils.urlspan;

import android.net.Uri;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;

/**
 * A link in message text whose click goes to a UrlClickListener instead of straight to the
 * system: web links as TYPE_WEB with the url text, others (phone, mail, map) with their uri.
 */
public class MyUrlSpan extends URLSpan {

    public static final int TYPE_WEB = 1;
    public static final int TYPE_PHONE = 2;
    public static final int TYPE_EMAIL = 3;
    public static final int TYPE_OTHER = 4;

    public interface UrlClickListener {
        void onUrlClicked(int type, String text, Uri uri, boolean isSend, ContactInfoItem contactInfoItem);
    }

    private final UrlClickListener listener;
    private final boolean isSend;
    private final ContactInfoItem contactInfoItem;
    private final Integer color;

    public MyUrlSpan(String url, UrlClickListener listener, boolean isSend, ContactInfoItem contactInfoItem) {
        this(url, listener, isSend, contactInfoItem, null);
    }

    /**
     * @param color link colour, or null for the text view's link colour
     */
    public MyUrlSpan(String url, UrlClickListener listener, boolean isSend, ContactInfoItem contactInfoItem, Integer color) {
        super(url);
        this.listener = listener;
        this.isSend = isSend;
        this.contactInfoItem = contactInfoItem;
        this.color = color;
    }

    public static int typeOf(String url) {
        if (url == null) {
            return TYPE_OTHER;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("www.")) {
            return TYPE_WEB;
        }
        if (lower.startsWith("tel:")) {
            return TYPE_PHONE;
        }
        if (lower.startsWith("mailto:")) {
            return TYPE_EMAIL;
        }
        return TYPE_OTHER;
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
        if (listener == null) {
            super.onClick(widget);
            return;
        }
        int type = typeOf(url);
        listener.onUrlClicked(type, type == TYPE_WEB ? url : null, Uri.parse(url), isSend, contactInfoItem);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (color != null) {
            ds.setColor(color);
        }
        ds.setUnderlineText(false);
    }
}
