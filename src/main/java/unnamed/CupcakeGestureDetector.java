/*
 * Turns a stream of touch events into drag and fling callbacks on a DragListener. ACTION_DOWN
 * obtains a VelocityTracker and records the start point; ACTION_MOVE declares a drag once the
 * movement passes the touch slop and then reports each step's delta; ACTION_UP computes the
 * velocity and reports a fling if it reaches the minimum; UP and CANCEL recycle the tracker. Point
 * coordinates come from getCenterX and getCenterY.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class CupcakeGestureDetector implements TouchHandler {

    private static final String LOG_TAG = "CupcakeGestureDetector";

    public float lastY;
    public float lastX;
    /**
     * A quarter of the system's scaled touch slop, using integer division, so a slop of 18 px
     * becomes 4 px.
     */
    public final float touchSlop;
    public final float minFlingVelocity;
    public DragListener listener;
    public VelocityTracker velocityTracker;
    /**
     * False from ACTION_DOWN until the movement passes touchSlop; once true it stays true for the
     * rest of the gesture.
     */
    public boolean dragging;

    public CupcakeGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop() / 4;
    }

    @Override
    public void setDragListener(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                } else {
                    Log.i(LOG_TAG, "Velocity tracker is null");
                }

                // Anchor for the first delta; dragging is cleared so every new gesture must pass
                // the slop again.
                lastX = getCenterX(ev);
                lastY = getCenterY(ev);
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getCenterX(ev);
                final float y = getCenterY(ev);
                // Before a drag starts, lastX/lastY stay at the down point, so the slop test
                // measures the total distance; afterwards each delta is measured from the
                // previously reported point.
                final float dx = x - lastX,
                        dy = y - lastY;
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    // listener is used without a null check, so it must be set before a drag
                    // happens.
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    // Besides the down event, only moves made during a drag are fed to the
                    // tracker.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    if (velocityTracker != null) {
                        lastX = getCenterX(ev);
                        lastY = getCenterY(ev);
 
                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);
 
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();
 
                        // If the velocity is greater than minVelocity, call
                        // listener
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // Velocities are passed negated; e.g. a finger moving right at 800
                            // px/s, with a 100 px/s minimum, reports -800 for the x velocity.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }
 
        // Every event is consumed, including actions that no case handles.
        return true;
    }

    public float getCenterX(MotionEvent event) {
        throw null;
    }

    public float getCenterY(MotionEvent event) {
        throw null;
    }
}
