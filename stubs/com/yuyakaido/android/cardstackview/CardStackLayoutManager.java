// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, served only by JitPack). Only the
// members the app calls: a layout manager that stacks cards and swipes the top one out.
package com.yuyakaido.android.cardstackview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yuyakaido.android.cardstackview.internal.CardStackSetting;
import com.yuyakaido.android.cardstackview.internal.CardStackState;

import unnamed.SwipeAnimation;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    private final CardStackSetting setting = new CardStackSetting();
    private final CardStackState state = new CardStackState();

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public CardStackSetting getCardStackSetting() {
        return setting;
    }

    public CardStackState getCardStackState() {
        return state;
    }

    public int getTopPosition() {
        return state.topPosition;
    }

    public void setTopPosition(int position) {
        state.topPosition = position;
        requestLayout();
    }

    public void setSwipeAnimation(SwipeAnimation animation) {
        setting.swipeAnimationSetting = animation;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State rvState) {
        detachAndScrapAttachedViews(recycler);
        int count = rvState.getItemCount();
        int last = Math.min(count, state.topPosition + setting.visibleCount) - 1;
        // Added from the bottom of the stack up, so the top card is drawn last.
        for (int position = last; position >= state.topPosition; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + getDecoratedMeasuredWidth(view),
                    getPaddingTop() + getDecoratedMeasuredHeight(view));
            view.animate().cancel();
            if (position == state.topPosition) {
                applyDrag(view);
            } else {
                view.setTranslationX(0f);
                view.setTranslationY(0f);
                view.setRotation(0f);
            }
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State rvState) {
        if (state.topPosition >= getItemCount()) return 0;
        state.dx -= dx;
        View top = findViewByPosition(state.topPosition);
        if (top != null) applyDrag(top);
        return dx;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State rvState) {
        if (state.topPosition >= getItemCount()) return 0;
        state.dy -= dy;
        View top = findViewByPosition(state.topPosition);
        if (top != null) applyDrag(top);
        return dy;
    }

    private void applyDrag(View view) {
        view.setTranslationX(state.dx);
        view.setTranslationY(state.dy);
        int width = getWidth();
        view.setRotation(width > 0 ? setting.maxDegree * state.dx / width : 0f);
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) return;
        state.topPosition = position;
        state.dx = 0;
        state.dy = 0;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State rvState, int position) {
        scrollToPosition(position);
    }

    /**
     * Moves the card at position out of sight in the swipe direction, then makes the next card the
     * top one and lays out the rest.
     */
    public void animateSwipeOut(int position) {
        View view = findViewByPosition(position);
        state.dx = 0;
        state.dy = 0;
        if (view == null) {
            state.topPosition = position + 1;
            requestLayout();
            return;
        }
        SwipeAnimation animation = setting.swipeAnimationSetting;
        float distanceX = Math.max(getWidth(), view.getWidth()) * 2f;
        float distanceY = Math.max(getHeight(), view.getHeight()) * 2f;
        float x = view.getTranslationX();
        float y = view.getTranslationY();
        switch (animation.getDirection()) {
            case Left: x = -distanceX; break;
            case Right: x = distanceX; break;
            case Top: y = -distanceY; break;
            case Bottom: y = distanceY; break;
        }
        view.animate().translationX(x).translationY(y)
                .setDuration(animation.getDuration())
                .setInterpolator(animation.getInterpolator())
                .withEndAction(() -> {
                    state.topPosition = position + 1;
                    requestLayout();
                })
                .start();
    }

    /** Returns the card at position to rest. */
    public void animateBack(int position) {
        state.dx = 0;
        state.dy = 0;
        View view = findViewByPosition(position);
        if (view == null) return;
        view.animate().translationX(0f).translationY(0f).rotation(0f)
                .setDuration(Duration.Normal.duration)
                .start();
    }
}
