/*
 * Requests the soft keyboard for a view through KeyboardKt with the implicit show flag, either at
 * once or after a delay.
 */
package unnamed;

import android.view.View;

import com.jaltabex.tk.kernel.compat.Keyboard;
import com.jaltabex.tk.kernel.compat.KeyboardKt;

public class KeyboardUtil {
    public static void showKeyboard(View v) {
        KeyboardKt.Show(v, Keyboard.SHOW_FLAG.IMPLICIT, 0L);
    }

    public static void showKeyboardDelayed(final View v, long delay) {
        // A null view is ignored; otherwise the request is posted on the view, so it runs later on
        // that view's thread.
        if (v == null) {
            return;
        }
        v.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                KeyboardUtil.showKeyboard(v);
            }
        }, delay);
    }
}
