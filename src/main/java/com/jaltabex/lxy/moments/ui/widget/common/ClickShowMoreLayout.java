package com.jaltabex.lxy.moments.ui.widget.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltabex.lxy.imkit.chat.TextMessageActivity;

import java.util.HashMap;

/**
 * A feed's text, cut to a few lines with a "show all" link under it when longer; the link opens
 * the whole text in place ("collapse" folds it again). Whether a text is open is kept in
 * {@link #TEXT} under its state key (the feed id, or else the key the holder generates from its
 * list position), so a recycled row shows the text as the user left it. A tap on the text goes to
 * the click listeners.
 */
public class ClickShowMoreLayout extends LinearLayout {

    /**
     * Open (true) or folded texts by state key, shared by every layout; the moments list clears it
     * when its page goes.
     */
    public static final HashMap<Long, Boolean> TEXT = new HashMap<>();

    public interface OnTextClickListener {
        void onTextClick(String originContent);
    }

    public interface TextClickListener {
        void onTextClick();
    }

    public interface OnStateKeyGenerateListener {
        int generateKey(int index);
    }

    private static final int FOLDED_LINES = 6;

    private final TextView contentView;

    private final TextView moreView;

    private CharSequence content = "";

    private long feedId;

    private OnTextClickListener clickListener;

    private TextClickListener textClickListener;

    private OnStateKeyGenerateListener keyGenerateListener;

    public ClickShowMoreLayout(Context context) {
        this(context, null);
    }

    public ClickShowMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#222222"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        moreView = new TextView(context);
        moreView.setTextColor(Color.parseColor("#576B95"));
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        moreView.setVisibility(GONE);
        addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        moreView.setOnClickListener(v -> {
            TEXT.put(stateKey(), !isOpen());
            applyState();
        });
        contentView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onTextClick(content.toString());
            }
            if (textClickListener != null) {
                textClickListener.onTextClick();
            }
        });
    }

    /** The feed id 0 means none: the generated key (or 0) is used then. */
    private long stateKey() {
        if (feedId != 0L) {
            return feedId;
        }
        return keyGenerateListener != null ? keyGenerateListener.generateKey(0) : 0L;
    }

    private boolean isOpen() {
        Boolean open = TEXT.get(stateKey());
        return open != null && open;
    }

    private void applyState() {
        boolean open = isOpen();
        contentView.setMaxLines(open ? Integer.MAX_VALUE : FOLDED_LINES);
        moreView.setText(open ? "\u6536\u8d77" : "\u5168\u6587"); // collapse : full text
        // The link shows only once the text has been laid out and runs past the folded lines.
        contentView.post(() -> {
            android.text.Layout layout = contentView.getLayout();
            boolean longer = layout != null && (layout.getLineCount() > FOLDED_LINES
                    || (layout.getLineCount() == FOLDED_LINES && layout.getEllipsisCount(FOLDED_LINES - 1) > 0));
            moreView.setVisibility(longer ? VISIBLE : GONE);
        });
    }

    public void setText(CharSequence text, Long feedId) {
        this.content = text == null ? "" : text;
        this.feedId = feedId == null ? 0L : feedId;
        contentView.setText(content);
        applyState();
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId == null ? 0L : feedId;
        applyState();
    }

    /** In sp. */
    public void setTextSize(float size) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setClickListener(OnTextClickListener listener) {
        clickListener = listener;
    }

    public void setTextClickListener(TextClickListener listener) {
        textClickListener = listener;
    }

    public void setOnStateKeyGenerateListener(OnStateKeyGenerateListener listener) {
        keyGenerateListener = listener;
    }

    /** Opens the whole text on a page of its own. */
    public void gotoTextActivity(String text) {
        Intent intent = new Intent(getContext(), TextMessageActivity.class);
        intent.putExtra(TextMessageActivity.Companion.getEXTRA_KEY_TEXT(), text);
        if (!(getContext() instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }
}
