// Stand-in for RollingTextView (com.github.YvesCheung:RollingText, served only by JitPack). Only the
// members the app calls; the text is shown at once, without the rolling animation.
package com.yy.mobile.rollingtextview.strategy;

public final class Strategy {

    private Strategy() {
    }

    /** Rolls only where old and new characters differ; factor weights the kept characters. */
    public static CharOrderStrategy StickyAnimation(double factor) {
        return new Sticky(factor);
    }

    static final class Sticky implements CharOrderStrategy {
        final double factor;

        Sticky(double factor) {
            this.factor = factor;
        }
    }
}
