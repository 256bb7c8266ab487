/*
 * Screen for writing one comment on a feed item. The toolbar's send button is enabled only while
 * the text holds real content. Pressing send reads a FeedBean from the intent extra
 * "extra_feed_bean" and looks up the live Feed in FeedCache. It then posts the text through
 * FeedApi.addComment. On success it passes the returned feed to PublishType and closes; on failure
 * it shows either a dialog or a generic error tip.
 */
package com.jaltabex.lxy.moments.comment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.model.FeedBean;
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity;
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder;
import com.jaltabex.materialdialog.MaterialDialog;
import com.jaltabex.tk.kernel.compat.Keyboard;
import com.jaltabex.tk.kernel.compat.KeyboardKt;
import com.jaltabex.tk.kernel.jvm.Codes;
import com.jaltabex.tk.kernel.jvm.CodesException;

import unnamed.ErrorTips;
import unnamed.FeedApi;
import unnamed.FeedCache;
import unnamed.PublishType;

public class CommentActivity extends FrameworkBaseActivity {


    public EditText commentEditText;
    public TextView sendButton;

    @Override
    public int getPageId() {
        return 1606;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base activity is set up before the layout and toolbar
        // are attached.
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_comment);
        // Must come before the text watcher is added, because the watcher writes to sendButton,
        // which this call assigns.
        initToolbarButton();
        commentEditText = findViewById(R.id.edt_comment);
        commentEditText.setFocusable(true);
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked again on every edit, so typing "  " keeps send disabled, while " a"
                // enables it.
                if (isContentValid(s.toString())) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        KeyboardKt.Show(commentEditText, Keyboard.SHOW_FLAG.DEFAULT, 200L);
    }

    public final void initToolbarButton() {
        initToolbar(R.id.toolbar, "", true);
        sendButton = getToolbar().findViewById(com.jaltabex.lxy.uikit.R.id.action_button);
        sendButton.setText(com.jaltabex.lxy.uikit.R.string.media_pick_activity_send);
        TextView titleView = getToolbar().findViewById(com.jaltabex.lxy.uikit.R.id.title);
        titleView.setText("评论");
        // Starts disabled because the field is empty until the first edit reaches the watcher.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }



    // True when the input holds at least one character other than space, tab or newline.
    public final boolean isContentValid(String input) {
        // Only space, tab and '\n' are skipped, so an input of just "\r" counts as content and
        // returns true.
        if (input == null || input.length() == 0) {
            return false;
        }
        final int length = input.length();
        char ch;
        boolean allWhitespace = true;
        for (int i = 0; i < length; ++i) {
            ch = input.charAt(i);
            if (ch == ' ' || ch == '\t' || ch == '\n') {
                continue;
            }
            allWhitespace = false;
            break;
        }
        return !allWhitespace;
    }

    public final void sendComment() {
        String comment = commentEditText.getText().toString();
        FeedBean feedBean = getIntent().getParcelableExtra("extra_feed_bean");
        // The feed is read from the cache by uid and feed id so the request can use its current
        // source and adv id. If it is not cached, send does nothing and shows no progress.
        Feed currentFeed = FeedCache.getInstance().getFeed(feedBean.getUid(), feedBean.getFeedId());
        if (currentFeed == null) {
            return;
        }
        // Shown only after a cache hit; both callbacks below hide it again.
        showBaseProgressBar();
        FeedApi.addComment(currentFeed.getFeedId(), 1, currentFeed.getUid(), "", 0, comment,currentFeed.getFeedSource(),currentFeed.getAdvId(),0 , new FeedApi.FeedCallback<Feed>() {
            @Override
            public void onSucceed(Feed response) {
                hideBaseProgressBar();
                // The returned feed is handed on before finish(), so other screens can pick up the
                // new comment.
                PublishType.getInstance().update(response);
                finish();
            }

            @Override
            public void onFailed(CodesException e) {
                hideBaseProgressBar();
                // For this code a dialog explains the failure and the activity stays open with the
                // typed text. Any other code falls through to the generic ErrorTips message.
                if (e.getCode() == Codes.MOMENTS_COMMENT_FAIL) {
                    new MaterialDialogBuilder(CommentActivity.this)
                            .content(R.string.feed_content_delete_error)
                            .positiveText(R.string.string_publish_text_overflow_dialog_positive)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                }
                            }).build().show();
                } else {
                    ErrorTips.show(CommentActivity.this);
                }

            }
        });
    }
}
