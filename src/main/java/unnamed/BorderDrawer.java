/*
 * Interface for drawing a border onto a canvas, with a readiness check available to callers.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface BorderDrawer {
    void draw(Canvas canvas, Paint paint, RectF boundsF, float radius, RectF innerF);
    boolean isReady();
}
