package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.adkit.config.KxAdBizType;

/**
 * A feed ad renderer as a feed list page drives it: the page loads ads without handing over a
 * container (the page's content view is used), asks whether ads may be shown now and whether any
 * are loaded, preloads a number of them, and passes its own pause, resume and destroy on.
 */
public abstract class FeedAdManager extends BaseFeedAdRenderer {

    public FeedAdManager(Activity activity, String adUnitId, KxAdBizType bizType) {
        super(activity, adUnitId, bizType);
    }

    /** Tops the loaded ads up; nothing happens before the page has a window. */
    public void loadAd() {
        ViewGroup container = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        loadAd(container);
    }

    /** Loads count ads ahead of the list's first ad slots. */
    public void preload(RecyclerView recyclerView, int count) {
        loadAdWithCount(recyclerView, count);
    }

    public void setActionListener(FeedLoadListener listener) {
        setListener(listener);
    }

    /** Ads may be shown now (the ad config allows them: enabled, not teenager mode, unit set). */
    public boolean isAdAvailable() {
        return shouldRenderCustom();
    }

    public boolean hasAdData() {
        return !isFeedEmpty();
    }

    public void pause() {
        pause2();
    }

    public void resume() {
        resume2();
    }

    public void destroy() {
        destroy2();
    }
}
