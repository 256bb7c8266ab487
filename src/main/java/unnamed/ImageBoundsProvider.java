/*
 * Supplies the bounding rectangle of an image as an Android Rect.
 */
package unnamed;

import android.graphics.Rect;

public interface ImageBoundsProvider {
    Rect getImageBounds();
}
