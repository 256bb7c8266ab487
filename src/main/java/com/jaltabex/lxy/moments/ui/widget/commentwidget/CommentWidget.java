package com.jaltabex.lxy.moments.ui.widget.commentwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jaltabex.lxy.moments.model.Comment;

/**
 * One comment line under a feed. It shows the comment's text and keeps the comment, so that a
 * tap on the line (onCommentClicked / onReplyClick) can tell which comment is answered.
 */
public class CommentWidget extends AppCompatTextView {

    private Comment data;

    public CommentWidget(Context context) {
        super(context);
    }

    public CommentWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows comment's text (none for a null comment) and keeps it. */
    public void setData(@Nullable Comment comment) {
        data = comment;
        setText(comment == null ? null : comment.getContent());
    }

    @Nullable
    public Comment getData() {
        return data;
    }
}
