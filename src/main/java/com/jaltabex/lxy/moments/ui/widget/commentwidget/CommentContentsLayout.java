package com.jaltabex.lxy.moments.ui.widget.commentwidget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.model.Comment;

import java.util.List;

import unnamed.OnCommentUserClickListener;

/**
 * The comments under a feed in the moments list, one {@link CommentWidget} line each:
 * "name: text", or "name reply name: text" for a reply. A tapped name goes to the listener with
 * that user's uid, a tapped line with an empty url. Hidden when there are no comments.
 */
public class CommentContentsLayout extends LinearLayout {

    private static final int NAME_COLOR = Color.parseColor("#576B95");

    private OnCommentUserClickListener listener;

    private boolean nameClicked;

    public CommentContentsLayout(Context context) {
        this(context, null);
    }

    public CommentContentsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCommentUserClickListener(OnCommentUserClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows comments (likes in the list are skipped). With clear the lines shown before go first;
     * without, the comments are added after them.
     */
    public void addComments(List<Comment> comments, boolean clear) {
        if (clear) {
            removeAllViews();
        }
        if (comments != null) {
            for (Comment comment : comments) {
                if (comment != null && !comment.isLike()) {
                    addView(createLine(comment), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    private static String nameOf(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return "";
        }
        ContactInfoItem contact = Global.getAppManager().getContact().getContactFromCache(uid);
        return contact != null ? String.valueOf(contact.getNameForShow()) : uid;
    }

    private void appendName(SpannableStringBuilder text, Comment comment, String uid) {
        int start = text.length();
        text.append(nameOf(uid));
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                nameClicked = true;
                if (listener != null) {
                    listener.onCommentUserClick(comment, uid);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(NAME_COLOR);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private CommentWidget createLine(Comment comment) {
        CommentWidget line = new CommentWidget(getContext());
        line.setData(comment);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        line.setTextColor(Color.parseColor("#333333"));
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendName(text, comment, comment.getFromUid());
        if (comment.isReply() && !TextUtils.isEmpty(comment.getToUid())) {
            text.append(" \u56de\u590d "); // " reply "
            appendName(text, comment, comment.getToUid());
        }
        text.append(": ");
        text.append(comment.getContent() == null ? "" : comment.getContent());
        line.setText(text);
        line.setMovementMethod(LinkMovementMethod.getInstance());
        line.setOnClickListener(v -> {
            if (nameClicked) {
                nameClicked = false;
                return;
            }
            if (listener != null) {
                listener.onCommentUserClick(comment, "");
            }
        });
        return line;
    }
}
