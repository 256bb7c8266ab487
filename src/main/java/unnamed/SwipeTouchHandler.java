/*
 * Declares the contract for a swipe gesture handler: it binds two views with a holder, consumes
 * touch events, reports swipe and scroll state, and supplies animator update listeners for a given
 * int target.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface SwipeTouchHandler {
    ValueAnimator.AnimatorUpdateListener createUpdateListener(int target);

    void onTouchEvent(MotionEvent motionEvent);

    void setOffsets(int first, int second, int third);

    void setScrollable(boolean scrollable);

    void setSwipeCallback(SwipeCallback swipeCallback);

    boolean canScroll();

    void bindViews(SwipeViewHolder swipeViewHolder, View firstView, View secondView);

    @NonNull
    View getView();

    @NonNull
    View getTargetView();

    boolean isSwiping();
}
