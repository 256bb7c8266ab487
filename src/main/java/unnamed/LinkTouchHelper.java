/*
 * Tracks a press-and-release gesture on a clickable span inside a TextView. onTouchEvent finds the
 * span under each event with getPressedSpan, presses and selects it on down, releases it if a move
 * leaves it, and clicks it on up only while it is still held. The held span is kept between events
 * in a weak reference. After each event, a widget implementing TouchSpanHandler is told whether a
 * span is engaged.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class LinkTouchHelper {

    /**
     * The span may be collected, after which get returns null and nothing counts as pressed.
     */
    public WeakReference<TouchableSpan> pressedSpan;

    /**
     * Converts view coordinates to layout coordinates by removing padding and adding scroll, then
     * returns the first span at that character offset, or null.
     */
    public TouchableSpan getPressedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        try {
            int off = layout.getOffsetForHorizontal(line, x);

            // Touches outside the text of the line hit no span
            if (x <layout.getLineLeft(line) || x>layout.getLineRight(line)) {
                off = -1;
            }

            TouchableSpan[] link = buffer.getSpans(off, off, TouchableSpan.class);

            return link.length > 0 ? link[0] : null;
        } catch (IndexOutOfBoundsException e) {
            Log.d(toString(), "getPressedSpan", e);
        }

        return null;
    }

    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        Log.w("LinkTouchDecorHelper", "onTouchEvent: " + buffer.hashCode());

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // On down, a hit span is pressed, its text selected and remembered; the method returns
            // true only when a span was hit.
            TouchableSpan pressedSpan = getPressedSpan(widget, buffer, event);

            Log.w("LinkTouchDecorHelper", "ACTION_DOWN: " + pressedSpan);

            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                this.pressedSpan = new WeakReference<>(pressedSpan);
            }

            if (widget instanceof TouchSpanHandler) {
                ((TouchSpanHandler) widget).setTouchSpanHit(pressedSpan != null);
            }

            return pressedSpan != null;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            TouchableSpan pressedSpan = getPressedSpan(widget, buffer, event);

            Log.w("LinkTouchDecorHelper", "ACTION_MOVE: " + pressedSpan);

            // Only the span remembered from the down event matters; moving onto a different span
            // does not press that one.
            TouchableSpan prevPressedSpan = this.pressedSpan != null ? this.pressedSpan.get() : null;

            // Moving off the pressed span releases it
            if (prevPressedSpan != null && prevPressedSpan!=pressedSpan) {
                prevPressedSpan.setPressed(false);
                this.pressedSpan = null;
                prevPressedSpan = null;
                Selection.removeSelection(buffer);
            }

            if (widget instanceof TouchSpanHandler) {
                ((TouchSpanHandler) widget).setTouchSpanHit(prevPressedSpan != null);
            }

            // True only while the finger stays on the originally pressed span.
            return prevPressedSpan != null;
        } else if (event.getAction() == MotionEvent.ACTION_UP){

            // Clicks only if the span is still held; either way the pressed state, stored
            // reference and selection are cleared.
            TouchableSpan pressedSpan = this.pressedSpan != null ? this.pressedSpan.get() : null;
            boolean hit = false;
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                hit = true;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    pressedSpan.onClick(widget);
                }
            }

            this.pressedSpan = null;
            Selection.removeSelection(buffer);

            if (widget instanceof TouchSpanHandler) {
                ((TouchSpanHandler) widget).setTouchSpanHit(hit);
            }

            return hit;
        } else {
            // Any other action, such as cancel, drops the pressed span without clicking it.
            TouchableSpan pressedSpan = this.pressedSpan != null ? this.pressedSpan.get() : null;
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
            }

            if (widget instanceof TouchSpanHandler) {
                ((TouchSpanHandler) widget).setTouchSpanHit(false);
            }

            this.pressedSpan = null;

            Selection.removeSelection(buffer);
            return false;
        }
    }

}
