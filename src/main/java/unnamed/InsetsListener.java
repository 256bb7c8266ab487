/*
 * Callbacks for applied insets state and insets animation updates.
 */
package unnamed;

public interface InsetsListener {
    void onInsetsApplied(InsetsState insets);
    void onInsetsAnimation(AnimationInfo animation);
}
