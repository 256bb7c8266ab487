// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, served only by JitPack). Only the
// members the app calls: a layout manager that stacks cards and swipes the top one out.
package com.yuyakaido.android.cardstackview.internal;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yuyakaido.android.cardstackview.CardStackLayoutManager;

/** Animates a card out (swipe) or back to rest (cancel), then ends at once. */
public class CardStackSmoothScroller extends RecyclerView.SmoothScroller {

    public enum ScrollType {
        AutomaticSwipe, AutomaticRewind, ManualSwipe, ManualCancel
    }

    private final ScrollType type;
    private final CardStackLayoutManager manager;
    private boolean done;

    public CardStackSmoothScroller(ScrollType type, CardStackLayoutManager manager) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onSeekTargetStep(int dx, int dy, @NonNull RecyclerView.State state, @NonNull Action action) {
        run();
        stop();
    }

    @Override
    protected void onTargetFound(@NonNull View targetView, @NonNull RecyclerView.State state, @NonNull Action action) {
        run();
    }

    @Override
    protected void onStop() {
    }

    private void run() {
        if (done) return;
        done = true;
        switch (type) {
            case ManualSwipe:
            case AutomaticSwipe:
                manager.animateSwipeOut(getTargetPosition());
                break;
            default:
                manager.animateBack(getTargetPosition());
                break;
        }
    }
}
