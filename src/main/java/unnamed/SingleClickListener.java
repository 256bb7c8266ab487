package unnamed;

import android.view.View;

/**
 * A click listener that lets through one click per interval (1000 ms by default): a click within
 * the interval after the last accepted one is dropped, so a double tap acts once.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private long lastClickTime;

    private final long interval;

    public SingleClickListener() {
        this(1000);
    }

    public SingleClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > interval) {
            lastClickTime = now;
            onSingleClick();
        }
    }

    public abstract void onSingleClick();
}
