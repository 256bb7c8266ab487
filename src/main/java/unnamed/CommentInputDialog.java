/*
 * Shows a bottom-anchored, full-width comment dialog whose input switches between the soft
 * keyboard and an emoji panel, and passes the text to a CommentListener. The constructor builds
 * the views in initViews and wires key handling, and onCreate registers a keyboard observer whose
 * callback, onKeyboardChange, drives the mode switches. The shared mode state is which toggle
 * button is visible: keyboardButton visible means emoji mode, emojiButton visible means keyboard
 * mode. Hiding the keyboard in keyboard mode closes the dialog shortly after, and dismiss still
 * detaches EmojiCompatHelper when the window is already gone.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltabex.lxy.uikit.R;
import com.jaltabex.lxy.uikit.emoji.EmojiLayout;
import com.jaltabex.lxy.uikit.emoji.RichEditText;

/**
 * Bottom-anchored comment box with an emoji panel and a keyboard toggle. Text reaches the caller
 * only through CommentListener. EmojiCompatHelper.attach in the constructor is paired with
 * EmojiCompatHelper.detach in dismiss.
 */
public class CommentInputDialog extends Dialog {
    public static final String TAG = "cw4";
    public final Activity activity;
    public View contentView;
    /**
     * Read once in the constructor; when false, initViews hides both toggle buttons and the emoji
     * panel, so the dialog stays in plain keyboard input.
     */
    public final boolean emojiEnabled;
    public EmojiLayout emojiLayout;
    public View emojiButton;
    public View keyboardButton;
    /**
     * May be null; sending then only closes the dialog, and text edits skip the onInput callback.
     */
    public CommentListener listener;
    public RichEditText messageInput;
    /**
     * Built lazily on the first over-limit edit and then reused, so repeated overflows show the
     * same toast instead of creating new ones.
     */
    public CustomToast toast;
    public TextView sendButton;
    /**
     * When emoji is enabled, true makes the dialog open in emoji mode with the full panel shown
     * and the keyboard button visible.
     */
    public final boolean fullEmojiMode;

    /**
     * onComment receives the trimmed text with newlines removed when send is tapped; onInput
     * receives every edit with newlines removed but not trimmed.
     */
    public interface CommentListener {
        void onComment(String str);

        void onInput(String str);
    }

    /**
     * Told how a comment sent from this dialog ended: eventType 1 carries the sent comment, 2 the
     * error and 4 text to put back in the input; position is the list position it concerns.
     */
    public interface ActionResultCallback {
        void onResult(int eventType, Object data, int position);
    }

    /**
     * One instance serves both the send button and contentView, so the view id decides whether to
     * send before closing or only close.
     */
    public class SendClickListener implements View.OnClickListener {
        public SendClickListener() {
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            String commnet;
            int id = v.getId();
            if (id == R.id.vs_comment_send) {
                if (CommentInputDialog.this.listener != null) {
                    // Trimming runs before newlines are removed, so " a\nb " becomes "a\nb" and
                    // then "ab"; a newline in the middle never survives into the comment.
                    commnet = CommentInputDialog.this.messageInput.getText().toString().trim().replace("\n", "");
                    CommentInputDialog.this.listener.onComment(commnet);
                }
                // Closes whether or not a listener was set, so tapping send with no listener just
                // dismisses.
                CommentInputDialog.this.closeDialog();
                return;
            }
            if (id == R.id.contentView) {
                CommentInputDialog.this.closeDialog();
            }
        }
    }

    /**
     * Follows InputFilter rules: returning "" drops the inserted text and null keeps it. Only an
     * insertion that is exactly "[null]" is dropped; "x[null]" is kept whole.
     */
    public static CharSequence filterNullText(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if ("[null]".equals(source.toString())) {
            return "";
        }
        return null;
    }

    public final void initKeyListener() {
        // Routes every key event on the dialog to onDialogKey, which handles back.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override // android.content.DialogInterface.OnKeyListener
            public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return CommentInputDialog.this.onDialogKey(dialogInterface, i, keyEvent);
            }
        });
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Only runs in keyboard mode, when emojiButton is visible; in emoji mode the emoji panel is
     * left as it is. show() calls this with a null source.
     */
    public void setEmojiSource(EmojiKeyboardHelper.Source source) {
        if (this.emojiButton.getVisibility() == View.VISIBLE) {
            EmojiKeyboardHelper.showInput(this.activity, this.messageInput, source, this.fullEmojiMode);
        }
    }

    public final void showKeyboard() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE, and flag 1 is
        // SHOW_IMPLICIT; a missing service just skips the request.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService("input_method");
        if (imm != null) {
            imm.showSoftInput(this.messageInput, 1);
        }
    }

    /**
     * The fields activity, fullEmojiMode and emojiEnabled must be set before initViews, which
     * reads all three to check the fullscreen flag and choose the starting mode.
     * EmojiCompatHelper.attach runs first, before isEmojiEnabled is read.
     */
    public CommentInputDialog(Activity activity, boolean fullEmojiMode) {
        super(activity, R.style.comment_dialog_theme_nodim_style);
        EmojiCompatHelper.attach(activity);
        this.fullEmojiMode = fullEmojiMode;
        this.activity = activity;
        this.emojiEnabled = EmojiCompatHelper.isEmojiEnabled();
        initViews();
        initKeyListener();
    }

    public void setInputText(String text, String hint) {
        this.messageInput.setEmojiText(text);
        this.messageInput.setHint(hint);
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    public void dismiss() {
        // Each step is guarded on its own: a failure to hide the input is logged and dismissal
        // still proceeds. An IllegalArgumentException from super.dismiss, thrown when the window
        // is already detached, is logged, and detach runs in the finally block either way.
        try {
            EmojiKeyboardHelper.hideInput(this);
        } catch (Throwable th) {
            Log.w(TAG, "关闭评论键盘失败", th);
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "评论框已脱离窗口，忽略重复关闭", e);
        } finally {
            EmojiCompatHelper.detach();
        }
    }

    /**
     * Null or empty text gives false; otherwise the scan stops at the first non-whitespace
     * character, so "  x" gives true and " \t\n" gives false.
     */
    public boolean hasNonWhitespace(CharSequence text) {
        if (text == null || text.length() <= 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerKeyboardListener();
    }

    public final void closeDialog() {
        dismiss();
    }

    public final void initViews() {
        setContentView(R.layout.layout_comment_input_dialog);
        Window window = getWindow();
        window.setWindowAnimations(R.style.comment_dialog_WindowAnim);
        window.setGravity(Gravity.BOTTOM);
        // ADJUST_RESIZE lets the window shrink above the keyboard, and STATE_HIDDEN keeps the
        // keyboard closed when the window first appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Point appSize = DisplayUtils2.getScreenSize(getContext());
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the screen width from DisplayUtils2 and height fills the parent, so the
        // bottom-gravity content sits at the screen bottom under a full-height window.
        params.width = appSize.x;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        try {
            // Copies the host activity's fullscreen flag onto the dialog window; any error while
            // reading it is only printed, and setup continues.
            if ((this.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        this.messageInput = (RichEditText) findViewById(R.id.edit_message_area);
        this.messageInput.setEnableRang(false);
        this.emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
        this.emojiLayout.setEditTextSmile(this.messageInput);
        this.sendButton = (TextView) findViewById(R.id.vs_comment_send);
        this.emojiButton = findViewById(R.id.vs_comment_emoji);
        this.emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                CommentInputDialog.this.onEmojiClick(view);
            }
        });
        this.keyboardButton = findViewById(R.id.vs_comment_keyboard);
        this.keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                CommentInputDialog.this.onKeyboardClick(view);
            }
        });
        // Three starting states: emoji disabled hides both buttons and the panel; full emoji mode
        // shows the panel and the keyboard button; otherwise the panel is hidden and the emoji
        // button is shown.
        if (!this.emojiEnabled) {
            this.keyboardButton.setVisibility(View.GONE);
            this.emojiButton.setVisibility(View.GONE);
            this.emojiLayout.hiddenAll();
        } else {
            if (this.fullEmojiMode) {
                this.keyboardButton.setVisibility(View.VISIBLE);
                this.emojiButton.setVisibility(View.GONE);
                this.emojiLayout.showFullEmoji();
            } else {
                this.keyboardButton.setVisibility(View.GONE);
                this.emojiButton.setVisibility(View.VISIBLE);
                this.emojiLayout.hiddenAll();
            }
            // A touch on the emoji layout's edit text goes to onEmojiTouch, which switches back to
            // keyboard mode if the panel is showing.
            this.emojiLayout.getEditTextEmoji().setOnTouchListener(new View.OnTouchListener() {
                @Override // android.view.View.OnTouchListener
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    return CommentInputDialog.this.onEmojiTouch(view, motionEvent);
                }
            });
        }
        this.contentView = findViewById(R.id.contentView);
        // Send starts disabled and is only enabled by onTextChanged once the input holds a
        // non-whitespace character.
        this.sendButton.setEnabled(false);
        SendClickListener l = new SendClickListener();
        this.sendButton.setOnClickListener(l);
        this.contentView.setOnClickListener(l);
        InputFilter nullFilter = new InputFilter() {
            @Override // android.text.InputFilter
            public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return CommentInputDialog.filterNullText(source, start, end, dest, dstart, dend);
            }
        };
        // setFilters replaces any filters already on the view, so this null filter is the only one
        // set here.
        this.messageInput.setFilters(new InputFilter[]{nullFilter});
        this.messageInput.setFocusable(true);
        this.messageInput.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                String realComment;
                if (CommentInputDialog.this.listener != null) {
                    realComment = s.toString().replace("\n", "");
                    CommentInputDialog.this.listener.onInput(realComment);
                }
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is measured by TextLengthUtil against 140. Send is enabled only
                // when that length is non-zero and the raw input has a non-whitespace character;
                // any length above 140 shows the toast again on every further edit.
                int oldLen = TextLengthUtil.countLength(CommentInputDialog.this.messageInput, s.toString().trim(), 140, null, false);
                CommentInputDialog.this.sendButton.setEnabled(oldLen != 0 && CommentInputDialog.this.hasNonWhitespace(CommentInputDialog.this.messageInput.getText()));
                if (oldLen > 140) {
                    if (CommentInputDialog.this.toast == null) {
                        CommentInputDialog commentInputDialog = CommentInputDialog.this;
                        commentInputDialog.toast = CustomToast.makeBottomCharSequence(commentInputDialog.getContext(), CommentInputDialog.this.activity.getString(R.string.comment_input_max_toast), Toast.LENGTH_SHORT);
                    }
                    CommentInputDialog.this.toast.show();
                }
            }
        });
    }

    public final void registerKeyboardListener() {
        // The observer reports the keyboard height and whether it is shown; both go to
        // onKeyboardChange.
        KeyboardVisibilityObserver.attach(this.activity, (height, isShow) -> onKeyboardChange(height, isShow));
    }

    public final boolean isActivityAlive() {
        Activity activity = this.activity;
        // False when the activity is null, finishing or destroyed, so show() never adds a window
        // to a dead activity.
        return (activity == null || activity.isFinishing() || this.activity.isDestroyed()) ? false : true;
    }

    @Override // android.app.Dialog
    public void show() {
        if (!isActivityAlive()) {
            return;
        }
        super.show();
        // Runs after super.show(), once the window exists, to open the input in keyboard mode.
        setEmojiSource(null);
    }

    /**
     * Making keyboardButton visible before hiding the keyboard is what tells onKeyboardChange to
     * show the full emoji panel instead of scheduling a dismiss.
     */
    public final void onEmojiClick(View v) {
        this.keyboardButton.setVisibility(View.VISIBLE);
        this.emojiButton.setVisibility(View.GONE);
        this.emojiLayout.hideEmojiKeyBoard();
    }

    /**
     * Switches to keyboard mode: the panel is hidden and the soft keyboard is requested for
     * messageInput.
     */
    public final void onKeyboardClick(View v) {
        this.keyboardButton.setVisibility(View.GONE);
        this.emojiButton.setVisibility(View.VISIBLE);
        this.emojiLayout.hiddenAll();
        showKeyboard();
    }

    /**
     * Returns false in both branches, so the touch is never consumed and the edit text still
     * handles it normally.
     */
    public final boolean onEmojiTouch(View v, MotionEvent event) {
        if (this.emojiLayout.getVisibility() == View.VISIBLE) {
            this.keyboardButton.setVisibility(View.GONE);
            this.emojiButton.setVisibility(View.VISIBLE);
            this.emojiLayout.hiddenAll();
            return false;
        }
        return false;
    }

    /**
     * Closes only if still showing and messageInput is not the input method's active view; a
     * missing input method service counts as hidden and dismisses.
     */
    public final void dismissIfKeyboardHidden() {
        if (!isShowing()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService("input_method");
        if (imm != null && imm.isActive(this.messageInput)) {
            return;
        }
        dismiss();
    }

    /**
     * In emoji mode, a shown keyboard switches back to keyboard mode, and a hidden keyboard shows
     * the full emoji panel. In keyboard mode, a hidden keyboard schedules dismissIfKeyboardHidden.
     */
    public final void onKeyboardChange(int height, boolean isShow) {
        Log.d(TAG, "onKeyboardChange:" + isShow);
        if (this.keyboardButton.getVisibility() == View.VISIBLE) {
            if (isShow) {
                this.emojiLayout.hiddenAll();
                this.keyboardButton.setVisibility(View.GONE);
                this.emojiButton.setVisibility(View.VISIBLE);
                return;
            } else {
                this.emojiLayout.showFullEmoji();
                return;
            }
        }
        if (!isShow) {
            // The check runs 120 ms after the change, on messageInput's handler, and rechecks that
            // the dialog is showing and the input is inactive before closing.
            this.messageInput.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    CommentInputDialog.this.dismissIfKeyboardHidden();
                }
            }, 120L);
        }
    }

    public final boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back while showing dismisses and consumes the event; other keys return false and keep
        // their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }
}
