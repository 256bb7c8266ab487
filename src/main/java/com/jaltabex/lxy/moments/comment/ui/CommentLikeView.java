/*
 * Shows a like icon and count for one comment model. The child views are looked up only when the
 * view attaches to a window, so a model passed to updateView earlier is stored and applied at
 * attach time.
 */
package com.jaltabex.lxy.moments.comment.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.jaltabex.lxy.ai.agents.bean.AgentInfoKt;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.comment.model.CommentViewModel;

public class CommentLikeView extends LinearLayout {
    private CommentViewModel model;
    private ImageView icon;
    private TextView count;

    public CommentLikeView(Context context) {
        super(context, null);
    }

    private void init() {

    }

    public CommentLikeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommentLikeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommentLikeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ImageView getIconView() {
        return icon;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The icon and count children are found only here, so both stay null until the view is
        // attached; a model stored before then is drawn right after the lookup.
        icon = findViewById(R.id.likeIcon);
        count = findViewById(R.id.likeCount);
        if (model != null) {
            updateView(model);
        }
    }

    public void updateView(CommentViewModel model) {
        this.model = model;

        // Before attach the icon is null, so only the model is kept and onAttachedToWindow replays
        // it later.
        if (icon != null) {
            if (model.isCRLike()) {
                icon.setImageResource(R.drawable.moments_comment_like_red);
            } else {
                icon.setImageResource(R.drawable.moments_comment_like);
            }
            String countNum = AgentInfoKt.formatUseNum(model.getCRLikeCnt());
            // A formatted count of "0" leaves the text empty, so a comment with no likes shows
            // just the icon.
            count.setText("0".equals(countNum) ? "" : countNum);
        }
    }
}
