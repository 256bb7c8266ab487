/*
 * On each click, posts a UiThreadClickRunnable built from this listener to run via runOnUiThread;
 * the clicked view argument is ignored.
 */
package unnamed;

import android.view.View;

public class UiThreadClickListener implements View.OnClickListener {
    public final com.baidu.oauth.sdkbqt.view.a_2 activity;
    public final View view;

    public UiThreadClickListener(com.baidu.oauth.sdkbqt.view.a_2 activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(View clickedView) {
        this.activity.runOnUiThread(new UiThreadClickRunnable(this));
    }
}
