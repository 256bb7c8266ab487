package unnamed;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.View;

/**
 * Adds double-tap detection to a view without taking its touches: the events are only watched,
 * so the view's own clicks and long clicks keep working. Attaching again replaces the previous
 * listener.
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
            return false;
        });
    }

    /**
     * Override onDoubleTap; the other gestures do nothing.
     */
    public static class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    }
}
