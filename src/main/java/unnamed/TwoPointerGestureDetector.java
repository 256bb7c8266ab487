/*
 * Extends the gesture detector to multi-touch by following one active pointer, so coordinates come
 * from that pointer and stay steady when other fingers go down or up.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
public class TwoPointerGestureDetector extends CupcakeGestureDetector {

    public int activePointerId = -1;

    public int activePointerIndex = 0;


    public TwoPointerGestureDetector(Context context) {
        super(context);
    }

    @Override
    public float getCenterX(MotionEvent ev) {
        try {
            // If activePointerIndex is -1 or out of range, the indexed lookup throws and the
            // primary pointer's coordinate is used instead.
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    public float getCenterY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:

                final int pointerIndex = MotionEventUtils.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {

                    // When the active finger lifts, tracking moves to pointer 0, or to pointer 1
                    // if pointer 0 lifted, and lastX and lastY are reset to that pointer so the
                    // next move doesn't jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }

        // The index is recomputed on every event, using pointer id 0 when none is active.
        // findPointerIndex gives -1 for an id not in the event, which getCenterX and getCenterY
        // catch.
        activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
        return super.onTouchEvent(ev);
    }

}
