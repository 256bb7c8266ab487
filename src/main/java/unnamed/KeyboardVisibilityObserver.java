/*
 * Reports soft-keyboard show and hide for an activity by watching the decor view's global layouts.
 * attach builds an observer and registers a layout listener that compares the visible window
 * height with the decor height, calling the listener only when the open state flips. The activity
 * is held weakly. The registered listener refers back to this observer, so the view tree keeps the
 * observer reachable.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

// 观测键盘的适配器
public class KeyboardVisibilityObserver {
    public WeakReference<Activity> activityRef;
    public KeyboardVisibilityObserver.OnKeyboardChangeListener listener;

    public static KeyboardVisibilityObserver.OnKeyboardChangeListener getListener(KeyboardVisibilityObserver observer) {
        return observer.listener;
    }

    public static void attach(Activity activity, KeyboardVisibilityObserver.OnKeyboardChangeListener listener) {
        (new KeyboardVisibilityObserver(activity, listener)).registerLayoutListener();
    }

    public KeyboardVisibilityObserver(Activity activity, KeyboardVisibilityObserver.OnKeyboardChangeListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    /**
     * Does nothing when no listener was given or the activity is already gone.
     */
    public void registerLayoutListener() {
        if (this.listener != null) {
            Activity activity = this.activityRef.get();
            if (activity != null) {
                this.setListener(this.listener);
                final View decorView = activity.getWindow().getDecorView();
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public int baseHeight;
                    public Rect visibleFrame;
                    public boolean keyboardOpen;
                    public int lastDiff;

                    {
                        this.baseHeight = 0;
                        this.visibleFrame = new Rect();
                        this.keyboardOpen = false;
                        // Starting lastDiff at -1 makes the first layout, where diff is 0, always
                        // get checked, so a keyboard that is already open at that point is
                        // reported.
                        this.lastDiff = -1;
                    }

                    @Override
                    public void onGlobalLayout() {
                        this.visibleFrame.setEmpty();
                        decorView.getWindowVisibleDisplayFrame(this.visibleFrame);
                        int visibleHeight = this.visibleFrame.height();
                        if (this.baseHeight == 0) {
                            this.baseHeight = visibleHeight;
                        }

                        int decorHeight = decorView.getHeight();
                        // diff is how far the visible frame has shrunk since the first layout,
                        // whose height became baseHeight, and it is passed to the listener as
                        // heightDiff.
                        int diff = this.baseHeight - visibleHeight;
                        if (this.lastDiff != diff) {
                            boolean open;
                            // Open means less than 75% of the decor height is visible: with a 2000
                            // px decor, a 1400 px frame gives 0.7 and counts as open, while 1600
                            // px gives 0.8 and does not.
                            if (visibleHeight * 1.0F / decorHeight * 1.0F < 0.75F) {
                                open = true;
                            } else {
                                open = false;
                            }

                            if (open != this.keyboardOpen) {
                                KeyboardVisibilityObserver.getListener(KeyboardVisibilityObserver.this).onKeyboardChanged(diff, open);
                                this.keyboardOpen = open;
                            }
                        }

                        this.lastDiff = diff;
                    }
                });
            }
        }
    }

    public void setListener(KeyboardVisibilityObserver.OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(int heightDiff, boolean open);
    }
}
