/*
 * Animates trailing dots on a text view. While the view is not INVISIBLE, an UpdateHandler
 * rewrites the text every 500 ms, cycling through one, two and three dots inserted through a
 * format string resource. An INVISIBLE change removes pending messages and drops the handler. The
 * stop flag, shared between the view and the handler, decides whether the handler reschedules
 * itself.
 */
package com.media.nextrtcsdk.common.clazz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.media.nextrtcsdk.R;

public class WaitingTextView extends AppCompatTextView {

    String waitingFormat;

    int number = 1;
    int textNumber;
    boolean stop = true;

    UpdateHandler updateHandler;

    public WaitingTextView(Context context) {
        this(context, null);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only INVISIBLE stops the animation; VISIBLE and GONE both take the else branch and start
        // it.
        if(visibility == INVISIBLE){
            if(updateHandler != null){
                updateHandler.removeMessages(0);
                updateHandler = null;
            }
            stop = true;
        }else{
            // A handler is created only when none exists, so repeated visibility changes keep a
            // single message chain running.
            if(updateHandler == null) {
                updateHandler = new UpdateHandler();
                updateHandler.sendEmptyMessage(0);
            }
            stop = false;
        }
    }

    public WaitingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both constructors load waitingFormat.
        waitingFormat = context.getResources().getString(R.string.nrs_manychats_waiting_text_number);
    }

    public class UpdateHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            int what = msg.what;

            String text = getText().toString();
            // Every '.' is stripped before appending so earlier frames' dots don't pile up; dots
            // belonging to the base text are removed as well.
            text = text.replace(".", "").trim();

            // number cycles 1→2→3→1: 1 inserts ".  ", 2 inserts ".. ", 3 inserts "..." and resets
            // to 1, each frame padded to three characters.
            if(number % 3 == 1){
                setText(text + String.format(waitingFormat, ".  "));
                number++;
            }else if (number % 3 == 2){
                setText(text + String.format(waitingFormat, ".. "));
                number++;
            }else{
                setText(text + String.format(waitingFormat, "..."));
                number = 1;
            }

            if(stop == false) {
                sendEmptyMessageDelayed(what, 500);
            }

        }
    }

}
