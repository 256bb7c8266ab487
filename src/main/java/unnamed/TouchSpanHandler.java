/*
 * Receives whether a touch has hit a span.
 */
package unnamed;

public interface TouchSpanHandler {
    void setTouchSpanHit(boolean hasSpanBeenTouched);
}
