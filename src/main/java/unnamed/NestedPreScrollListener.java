package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Receives a CoordinatorLayout behavior's nested pre-scroll events before the behavior handles
 * them; the listener may fill consumed.
 */
public interface NestedPreScrollListener {
    void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy,
                           int[] consumed, int type);
}
