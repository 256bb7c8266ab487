/*
 * Stretches an app bar header while the user keeps dragging down at full height, then animates it
 * back when the touch scroll ends. As it stretches, the portrait scales up, the bar's bottom edge
 * extends and the name view shifts down. onLayoutChild records the bar and portrait heights.
 * onNestedPreScroll routes qualifying touch drags into applyZoom, which accumulates scrollOffset
 * and derives zoomScale and targetBottom from it. onStopNestedScroll calls resetZoom, which
 * returns to scale 1 from those shared fields.
 */
package com.jaltabex.lxy.contacts.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.jaltabex.lxy.contacts.R;

public class AppbarZoomBehavior extends AppBarLayout.Behavior {

    public ImageView portrait;
    public View nameView;
    public float scrollOffset;
    public float zoomScale;
    public int appBarHeight;
    public int portraitHeight;
    public ValueAnimator bounceAnimator;
    public int targetBottom;
    public boolean nestedScrollStarted;

    public AppbarZoomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        // Runs after every layout, so the recorded heights and view references follow the laid-out
        // views.
        bindViews(child);
        return handled;
    }

    public final void bindViews(AppBarLayout abl) {
        // Turning off clipping lets the scaled-up portrait draw beyond the bar's bounds.
        abl.setClipChildren(false);
        appBarHeight = abl.getHeight();
        this.portrait = abl.findViewById(R.id.portrait);
        this.nameView = abl.findViewById(R.id.name);
        if (portrait != null) {
            portraitHeight = portrait.getHeight();
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, final AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // A downward drag (dy < 0) with the bar at least fully expanded grows the zoom. Only touch
        // scrolls count, so flings never stretch the header.
        if (portrait != null && child.getBottom() >= appBarHeight && dy < 0 && type == ViewCompat.TYPE_TOUCH) {
            applyZoom(child, dy);
        } else if (portrait != null && child.getBottom() > appBarHeight && dy > 0 && type == ViewCompat.TYPE_TOUCH) {
            consumed[1] = dy;// consume the vertical scroll while the zoomed header shrinks back
            applyZoom(child, dy);
        } else {
            // Outside the zoom cases the default collapse behaviour runs, except while the bounce
            // plays, so the two do not both move the bar's bottom.
            if (bounceAnimator != null && bounceAnimator.isRunning()) {
                return;
            }
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    public final void applyZoom(AppBarLayout child, int dy) {
        scrollOffset += (-dy);
        scrollOffset = Math.min(scrollOffset, portraitHeight * 3.0F / 2.0F);// cap the offset at 1.5x portrait height
        // As an example, with portraitHeight 200 the cap is 300. An offset of 150 gives zoomScale
        // 150 / 300 + 1 = 1.5 and targetBottom appBarHeight + 100 * 0.5, which is appBarHeight +
        // 50. The name view also moves down by 50.
        zoomScale = scrollOffset / ((float) portraitHeight * 3 / 2) + 1;
        // Upward drags can take scrollOffset below zero, but this clamp keeps the scale at 1 or
        // more, so the header never shrinks below normal size.
        zoomScale = Math.max(1f, zoomScale);
        portrait.setScaleX(zoomScale);
        portrait.setScaleY(zoomScale);
        targetBottom = appBarHeight + (int) ((portraitHeight / 2) * (zoomScale - 1));
        child.setBottom(targetBottom);

        nameView.setTranslationY((int) ((portraitHeight / 2) * (zoomScale - 1)));
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Accepts every nested scroll on any axis. The flag tells resetZoom to use the animated
        // return.
        nestedScrollStarted = true;
        return true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, final AppBarLayout child, View target, int type) {
        // Only touch scrolls reset the zoom, matching the only scroll type that applies it.
        if (type == ViewCompat.TYPE_TOUCH) {
            resetZoom(child);
        }

        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    public final void resetZoom(final AppBarLayout child) {
        // With no positive offset there is nothing to undo. Zeroing the offset first means the
        // next drag builds up from scale 1.
        if (scrollOffset > 0) {
            scrollOffset = 0;
            if (nestedScrollStarted) {
                // Tweens the scale from the current zoomScale down to 1 over 220 ms. The bottom
                // edge is interpolated separately by fraction, from targetBottom down to
                // appBarHeight.
                bounceAnimator = ValueAnimator.ofFloat(zoomScale, 1).setDuration(220);
                bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // This local shadows the field, so the field still holds the last drag's
                        // zoom value while the animation runs.
                        float zoomScale = (float) animation.getAnimatedValue();

                        portrait.setScaleX(zoomScale);
                        portrait.setScaleY(zoomScale);
                        int currentBottom = (int) (targetBottom - (targetBottom - appBarHeight) * animation.getAnimatedFraction());
                        child.setBottom(currentBottom);

                        nameView.setTranslationY((int) ((portraitHeight / 2) * (zoomScale - 1)));
                    }
                });
                bounceAnimator.start();
            } else {
                // Without a started nested scroll, the header snaps straight back to normal with
                // no animation.
                portrait.setScaleX(1);
                portrait.setScaleY(1);
                child.setBottom(appBarHeight);
                nameView.setTranslationY(0);
            }

        }
    }
}
