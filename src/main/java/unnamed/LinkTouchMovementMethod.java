/*
 * Movement method for TextViews that offers each touch event to a shared link handler first. It
 * falls back to the platform Touch scrolling behavior when the handler does not consume the event.
 */
package unnamed;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    public static LinkTouchMovementMethod instance;
    public static final LinkTouchHelper linkHandler = new LinkTouchHelper();

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, final Spannable buffer, final MotionEvent event) {
        // The || short-circuits, so Touch.onTouchEvent runs only when the link handler returns
        // false; a consumed link tap never also scrolls.
        return (linkHandler.onTouchEvent(widget, buffer, event) || Touch.onTouchEvent(widget, buffer, event));
    }
}
