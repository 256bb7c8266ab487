package unnamed;

import android.view.View;

public class UiThreadClickListener implements View.OnClickListener {
    public final com.baidu.oauth.sdkbqt.view.a_2 activity;
    public final View view;

    public UiThreadClickListener(com.baidu.oauth.sdkbqt.view.a_2 activity2, View view2) {
        this.activity = activity2;
        this.view = view2;
    }

    /**
     * The click does not act at once. It posts a UiThreadClickRunnable holding this listener to
     * the activity's UI thread.
     */
    public void onClick(View view2) {
        this.activity.runOnUiThread(new UiThreadClickRunnable(this));
    }
}
