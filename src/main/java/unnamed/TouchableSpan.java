package unnamed;

import android.text.style.ClickableSpan;

/**
 * A clickable piece of text that LinkTouchHelper marks as pressed while a finger is on it (the
 * class stood nowhere; written from LinkTouchHelper, its one caller).
 */
public abstract class TouchableSpan extends ClickableSpan {

    public boolean pressed;

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
