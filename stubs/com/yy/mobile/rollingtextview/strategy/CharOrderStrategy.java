// Stand-in for RollingTextView (com.github.YvesCheung:RollingText, served only by JitPack). Only the
// members the app calls; the text is shown at once, without the rolling animation.
package com.yy.mobile.rollingtextview.strategy;

/** How characters roll from the old text to the new one. */
public interface CharOrderStrategy {
}
