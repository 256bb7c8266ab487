// Test-only stand-in for libpag's PAGComposition (com.tencent.tav:libpag 4.3.68); see PAGAnimator.
package org.libpag;

public class PAGComposition extends PAGLayer {

    public PAGComposition(long nativeContext) {
        super(nativeContext);
    }
}
