// Stand-in for BlurView (com.github.Dimezis:BlurView 2.0.x, served only by JitPack). Only the
// members the app calls: a FrameLayout that draws a blurred copy of the root view behind itself.
package eightbitlab.com.blurview;

public interface BlurViewFacade {

    BlurViewFacade setBlurEnabled(boolean enabled);

    BlurViewFacade setBlurAutoUpdate(boolean enabled);

    BlurViewFacade setBlurRadius(float radius);

    BlurViewFacade setOverlayColor(int overlayColor);
}
