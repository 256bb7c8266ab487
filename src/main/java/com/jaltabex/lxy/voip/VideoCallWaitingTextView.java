/*
 * Shows the view's text followed by the waiting_text_number format filled with one, two or three
 * dots, advancing one step every 500 ms while the view is visible. Turning VISIBLE creates a
 * main-looper handler and posts the first tick. Each tick rewrites the text and posts the next one
 * while stop is false. Hiding or detaching the view removes the pending tick and drops the
 * handler.
 */
package com.jaltabex.lxy.voip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class VideoCallWaitingTextView extends AppCompatTextView {

    String numberFormat;

    /**
     * Step counter over 1, 2, 3: step 1 appends ".  ", step 2 appends ".. ", and the remaining
     * case appends "..." and resets the counter to 1.
     */
    int number = 1;

    /**
     * Starts true and becomes false only when the view turns VISIBLE; each tick reads it to decide
     * whether to post the next one.
     */
    boolean stop = true;

    WaitingTextHandler updateHandler;


    public VideoCallWaitingTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only what 0 is ever posted, so removing what 0 clears the pending tick. Nulling the
        // handler lets a later VISIBLE change start a fresh chain.
        if (updateHandler != null) {
            updateHandler.removeMessages(0);
            updateHandler = null;
        }
        stop = true;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Any visibility other than VISIBLE stops the loop. VISIBLE starts one, but only when no
        // handler exists, so at most one tick chain runs at a time.
        if (visibility != View.VISIBLE) {
            if (updateHandler != null) {
                updateHandler.removeMessages(0);
                updateHandler = null;
            }
            stop = true;
        } else {
            if (updateHandler == null) {
                updateHandler = new WaitingTextHandler(Looper.getMainLooper());
                // The first tick is only queued, so on the main thread stop is already false when
                // it runs and the chain keeps going.
                updateHandler.sendEmptyMessage(0);
            }
            stop = false;
        }
    }

    public VideoCallWaitingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Each constructor loads the format that every tick passes to String.format.
        numberFormat = context.getResources().getString(R$string.waiting_text_number);
    }

    public class WaitingTextHandler extends Handler {

        public WaitingTextHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;

            // Every '.' is stripped before appending, so dots never pile up from tick to tick. Any
            // '.' in the base text itself is removed too, and trim drops surrounding spaces.
            String originalText = getText().toString();
            originalText = originalText.replace(".","").trim();
            if (number % 3 ==1) {
                setText(originalText + String.format(numberFormat,".  "));
                number++;
            } else if (number % 3 == 2) {
                setText(originalText + String.format(numberFormat,".. "));
                number++;
            } else {
                setText(originalText + String.format(numberFormat,"..."));
                number = 1;
            }

            // keep animating the dots while the view is shown
            if (!stop) {
                sendEmptyMessageDelayed(what, 500);
            }
        }
    }
}
