// Test-only stand-in for libpag's PAGLayer (com.tencent.tav:libpag 4.3.68); see PAGAnimator.
package org.libpag;

public class PAGLayer {

    protected final long nativeContext;

    public PAGLayer(long nativeContext) {
        this.nativeContext = nativeContext;
    }

    public long duration() {
        return 0;
    }

    public double getProgress() {
        return 0;
    }
}
