/*
 * Callbacks for a draw ad: once it has loaded, and when its dislike action is tapped.
 */
package unnamed;

import com.jaltabex.lxy.adkit.bean.DrawAdBean;

public interface DrawAdListener {
    void onDrawLoaded();

    void onDislikeOnClick(DrawAdBean adBean);
}
