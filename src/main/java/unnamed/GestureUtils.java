package unnamed;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Gestures on views that have no listener for them of their own. */
public final class GestureUtils {

    /** Told of a double tap on the view it was attached to. */
    public interface DoubleTapListener {
        boolean onDoubleTap(MotionEvent e);
    }

    private GestureUtils() {
    }

    /**
     * Lets listener hear double taps on view. The touches of a clickable view still reach its own
     * click and long-click handling, since the detector only watches them.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void attachDoubleTap(View view, DoubleTapListener listener) {
        if (view == null) {
            return;
        }
        if (listener == null) {
            view.setOnTouchListener(null);
            return;
        }
        GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return listener.onDoubleTap(e);
            }
        });
        view.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            return !v.isClickable() && !v.isLongClickable();
        });
    }
}
