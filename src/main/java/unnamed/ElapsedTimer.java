/*
 * Measures milliseconds since construction or the last reset.
 */
package unnamed;

public class ElapsedTimer {
    public long startNanos;

    public ElapsedTimer() {
        reset();
    }

    public float elapsedMillis() {
        // Integer division to microseconds comes first, so any part below a microsecond is
        // dropped.
        return (System.nanoTime() - startNanos) / 1000L * 1.0f / 1000f;
    }

    public void reset() {
        startNanos = System.nanoTime();
    }
}
