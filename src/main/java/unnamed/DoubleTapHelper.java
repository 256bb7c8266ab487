package unnamed;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.View;

/**
 * Adds double-tap detection to a view. On a clickable view the events are only watched, so its
 * own clicks and long clicks keep working; a view that takes no clicks has them claimed.
 * Attaching again replaces the previous listener.
 */
public final class DoubleTapHelper {

    private DoubleTapHelper() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void attach(View view, DoubleTapListener listener) {
        if (view == null || listener == null) {
            return;
        }
        final GestureDetector detector = new GestureDetector(view.getContext(), listener);
        detector.setOnDoubleTapListener(listener);
        view.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            // A view that takes no clicks must claim the gesture, or its later events never arrive.
            return !v.isClickable() && !v.isLongClickable();
        });
    }

    /**
     * Override onDoubleTap; the other gestures do nothing.
     */
    public static class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    }
}
