package unnamed;

import android.app.Activity;
import android.text.style.ClickableSpan;

/**
 * A tappable piece of text that keeps the activity it is shown in, for its onClick to open pages
 * from.
 */
public abstract class LinkClickableSpan extends ClickableSpan {

    private final Activity activity;

    public LinkClickableSpan(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
