package unnamed;

import android.app.Activity;

import com.jaltabex.lxy.adkit.config.KxAdBizType;

/**
 * The feed ad renderer of a plain recommendation list (want-meet, people nearby): the shared
 * loading, binding and dislike handling of {@link FeedAdRenderer}, with no cap on the number of
 * ads (the list's own placement rules space them out).
 */
public class FeedAdHelper<T> extends FeedAdRenderer<T> {

    public FeedAdHelper(Activity activity, String adTag, KxAdBizType bizType) {
        super(activity, adTag, bizType);
    }

    /** 0: no cap; every load asks for the prefetch count. */
    @Override
    public int getMaxAdCount() {
        return 0;
    }
}
