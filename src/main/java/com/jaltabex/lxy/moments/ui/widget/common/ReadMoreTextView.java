package com.jaltabex.lxy.moments.ui.widget.common;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

/**
 * A feed's text folded to a few lines, ending in "... full text" when it is longer; tapping that
 * end opens the whole text. Web addresses in the text are links: a tap goes to the link click
 * listener, a long press to the link long-click listener (a long press elsewhere to the view's
 * own long-click listener).
 */
public class ReadMoreTextView extends TextView {

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    private static final int FOLDED_LINES = 6;

    private static final String MORE = "\u2026\u5168\u6587"; // "...full text"

    private static final int LINK_COLOR = Color.parseColor("#576B95");

    private CharSequence originalText = "";

    private boolean expanded;

    private boolean rendering;

    private OnLinkClickListener linkClickListener;

    private OnLinkClickListener linkLongClickListener;

    /** The link under the finger while it is down; null elsewhere. */
    private LinkSpan pressedLink;

    private boolean linkHandled;

    public ReadMoreTextView(Context context) {
        super(context);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final class LinkSpan extends ClickableSpan {
        final String url;

        LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (linkClickListener != null) {
                linkClickListener.onLinkClick(url);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(LINK_COLOR);
            ds.setUnderlineText(false);
        }
    }

    private final class MoreSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            setExpanded(true);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(LINK_COLOR);
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (rendering) {
            super.setText(text, type);
            return;
        }
        originalText = text == null ? "" : text;
        render();
    }

    /** The text as given, without the fold. */
    public CharSequence getOriginalText() {
        return originalText;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        render();
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        linkClickListener = listener;
    }

    public void setOnLinkLongClickListener(OnLinkClickListener listener) {
        linkLongClickListener = listener;
    }

    private SpannableStringBuilder withLinks(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            builder.setSpan(new LinkSpan(matcher.group()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private void setShown(CharSequence text) {
        rendering = true;
        try {
            super.setText(text, BufferType.SPANNABLE);
        } finally {
            rendering = false;
        }
    }

    private void render() {
        setShown(withLinks(originalText));
        if (!expanded) {
            // The fold needs the laid-out lines, so it follows the next layout.
            post(this::fold);
        }
    }

    private void fold() {
        Layout layout = getLayout();
        if (expanded || layout == null || layout.getLineCount() <= FOLDED_LINES) {
            return;
        }
        int end = layout.getLineEnd(FOLDED_LINES - 1);
        // Room for the "... full text" end on the last shown line.
        int cut = Math.max(layout.getLineStart(FOLDED_LINES - 1), end - MORE.length() - 1);
        while (cut > 0 && (originalText.charAt(cut - 1) == '\n')) {
            cut--;
        }
        SpannableStringBuilder folded = withLinks(originalText.subSequence(0, cut));
        int start = folded.length();
        folded.append(MORE);
        folded.setSpan(new MoreSpan(), start, folded.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setShown(folded);
    }

    private ClickableSpan spanAt(MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null || !(getText() instanceof Spannable)) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spannable) getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ClickableSpan span = spanAt(event);
                pressedLink = span instanceof LinkSpan ? (LinkSpan) span : null;
                linkHandled = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                ClickableSpan span = spanAt(event);
                if (span != null && !linkHandled) {
                    // A tap on a link or on the fold's end is theirs, not the view's click.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    cancelLongPress();
                    setPressed(false);
                    span.onClick(this);
                    pressedLink = null;
                    return true;
                }
                pressedLink = null;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                pressedLink = null;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performLongClick() {
        if (pressedLink != null && linkLongClickListener != null) {
            linkHandled = true;
            linkLongClickListener.onLinkClick(pressedLink.url);
            return true;
        }
        linkHandled = true;
        return super.performLongClick();
    }
}
