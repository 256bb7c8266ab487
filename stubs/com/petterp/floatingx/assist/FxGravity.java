// Stand-in for FloatingX (io.github.petterpx:floatingx, not served at the version the app uses).
// Only the members the app calls: a draggable floating view, shown over other apps when overlay
// permission is held, otherwise inside the resumed activity.
package com.petterp.floatingx.assist;

import android.view.Gravity;

public enum FxGravity {
    DEFAULT(Gravity.START | Gravity.TOP),
    LEFT_OR_TOP(Gravity.START | Gravity.TOP),
    LEFT_OR_CENTER(Gravity.START | Gravity.CENTER_VERTICAL),
    LEFT_OR_BOTTOM(Gravity.START | Gravity.BOTTOM),
    RIGHT_OR_TOP(Gravity.END | Gravity.TOP),
    RIGHT_OR_CENTER(Gravity.END | Gravity.CENTER_VERTICAL),
    RIGHT_OR_BOTTOM(Gravity.END | Gravity.BOTTOM),
    TOP_OR_CENTER(Gravity.TOP | Gravity.CENTER_HORIZONTAL),
    CENTER(Gravity.CENTER),
    BOTTOM_OR_CENTER(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

    public final int value;

    FxGravity(int value) {
        this.value = value;
    }
}
