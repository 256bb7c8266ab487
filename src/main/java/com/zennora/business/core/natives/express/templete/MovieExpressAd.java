/*
 * Renders a short-drama promotion card with Lottie-animated like and favourite buttons.
 * setupSubviews fills the episode and play-count text from the movie_count and movie_id extras. It
 * then waits for the root view to attach to a window before wiring the buttons and starting a
 * delayed background fade-in, once only thanks to hasPlayedBgAnim. Like state and count are read
 * and written through RandomUtils, keyed by movie id. Favourite state comes from the ad's
 * WfFavoriteListener, which is queried at setup and told of each toggle, and both buttons redraw
 * through applyAnimation.
 */
package com.zennora.business.core.natives.express.templete;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zennora.business.core.click.ClickDebounceListener;
import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.utils.RandomUtils;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.listener.WfFavoriteListener;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.natives.INativeParams;

/**
 * 短剧推广
 *
 * 
 */
public class MovieExpressAd extends BaseNativeExpressTemplate {
    /**
     * Asset paths for the Lottie animations; refreshLike and refreshFavorite each pick one
     * according to the current state.
     */
    public String cancelFavouredAnim = "lottie/lottie_cancel_favoured.json";
    public String favouredAnim = "lottie/lottie_favoured.json";
    public String likeAnim = "lottie/lottie_like.json";
    public String dislikeAnim= "lottie/lottie_dislike.json";
    public String likeHeartAnim= "lottie/lottie_like_heart.json";
    /**
     * Starts false and is replaced by the listener's query answer or by each click.
     */
    public boolean favoured = false;
    /**
     * Loaded in setupLike and toggled on click; likeCount moves by one with each toggle.
     */
    public boolean liked = false;
    public int likeCount;
    /**
     * Set after the first window attach, so a later re-attach does not rebind the buttons or
     * replay the fade-in.
     */
    public boolean hasPlayedBgAnim;

    public MovieExpressAd(INativeParams params, IWifiNative nativeAd){
        super(params, nativeAd);
    }

    @Override
    public View createExpressView(int expressTag) {
        if(context == null){
            return null;
        }
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_movie_action_b, null, false);
    }

    @Override
    public void setupSubviews() {
        super.setupSubviews();
        if(rootView == null){
            return;
        }
        if(wifiNative == null){
            return;
        }
        if(contentContainer != null){
            contentContainer.setPadding(0,0,0,0);
        }
        TextView viewedNumView = rootView.findViewById(R.id.native_episode_viewed_num_tv);
        TextView infoText = rootView.findViewById(R.id.native_episode_info_text);
        Object movieCount = wifiNative.getExtra("movie_count");
        // An Integer above zero gives text such as 点击查看全集·共30集 for 30. An Integer of zero or less
        // leaves the layout's own text visible, and any non-Integer value, including a missing
        // extra, hides the view.
        if(infoText != null){
            if(movieCount instanceof Integer){
                int movieCountInt = (int)movieCount;
                if(movieCountInt > 0) {
                    infoText.setText(String.format("点击查看全集·共%d集",movieCountInt));
                }
            }else {
                infoText.setVisibility(View.GONE);
            }
        }
        Object movieCountObj = wifiNative.getExtra("movie_id");
        // A missing or non-Integer movie_id becomes 0, so every such ad is passed to RandomUtils
        // as id 0.
        final int movieId = movieCountObj instanceof Integer ? (int)movieCountObj : 0;
        if(viewedNumView != null){
            // The play count is the cached random double for this movie id, printed with two
            // decimals and followed by the 万播放 suffix.
            viewedNumView.setText(String.format("%.2f万播放",RandomUtils.getCachedRandomDouble(movieId)));
        }

        // 监听是否显示在窗口
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The flag stops a detach followed by a re-attach from running this block again.
                if (!isBgAnimPlayed()) {
                    // 开始播放背景动画
                    bindLike(movieId);
                    bindFavorite(movieId);
                    startBgAnim();

                    setBgAnimPlayed(true);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    @Override
    public void fillText() {
        super.fillText();

        if(wifiNative == null || rootView == null){
            return;
        }

        // Runs after super.fillText, so the title and description written here replace whatever
        // the parent put into the same views.
        String title = wifiNative.getTitle();
        String desc = wifiNative.getDescription();
        if(titleView != null){
            titleView.setText(title);
        }
        TextView subView = rootView.findViewById(R.id.native_express_sub_tv);
        if(subView != null){
            subView.setText(desc);
        }
    }

    /**
     * Reads the stored like state and count for the id and shows them without animation, then
     * installs a debounced click toggle.
     */
    private void setupLike(int id){
        if(rootView == null){
            return;
        }
        TextView likeText = rootView.findViewById(R.id.native_icon_like_text);
        LottieAnimationView likeButton = rootView.findViewById(R.id.native_icon_like);
        if(likeButton != null) {
            liked = RandomUtils.containsSelected(id);
            // 2305 and 6764 are passed as the bounds of the cached random like count.
            likeCount = RandomUtils.getCachedRandomInt(id,2305,6764);
            refreshLike(false, likeButton ,likeText);
            likeButton.setOnClickListener(new ClickDebounceListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the inverse of the button's selected flag, which
                    // applyAnimation keeps in step with liked. For example, liked with count 3000:
                    // a click makes liked false and count 2999, removes the id from the selected
                    // set and stores 2999.
                    liked = !likeButton.isSelected();
                    if (liked) {
                        likeCount++;
                        RandomUtils.addSelected(id);
                    } else {
                        likeCount--;
                        RandomUtils.removeSelected(id);
                    }
                    refreshLike(true, likeButton, likeText);
                    RandomUtils.putCachedInt(id, likeCount);
                }
            }));
        }
    }

    private void refreshLike(boolean playAnim, LottieAnimationView lottieView, TextView textView){
        applyAnimation(playAnim, liked, liked ? likeAnim : dislikeAnim, String.valueOf(likeCount), lottieView, textView);
    }

    private void setupFavorite(final int id){
        if(wifiNative == null){
            return;
        }
        if(rootView == null){
            return;
        }
        TextView favouriteText = rootView.findViewById(R.id.native_icon_favourite_text);
        final LottieAnimationView favouriteButton =  rootView.findViewById(R.id.native_icon_favourite_b);
        if(favouriteButton != null) {
            // The listener is read once; the initial query and every click use this same instance,
            // and both are skipped when it is null.
            final WfFavoriteListener favoriteListener = wifiNative.getFavoriteListener();
            // Shows the not-favoured default without animation until the query answers.
            refreshFavorite(false,favouriteButton,favouriteText);
            if (AdLogUtils.check()) {
                AdLogUtils.log("MovieFavorite query movieId: " + id + " favoured: " + favoured + " favoriteListener: " + favoriteListener);
            }
            if (favoriteListener != null) {
                // The query answer arrives through the callback and redraws the button without
                // animation via setFavouredState.
                favoriteListener.queryMovieFavorite(id, favoured -> setFavouredState(favouriteButton,favouriteText, favoured));
            }
            final int movieId = id;
            favouriteButton.setOnClickListener(new ClickDebounceListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles from the button's selected flag, redraws with animation and tells
                    // the listener. For an ad wrapped in NativeAdProxy whose inner ad is an
                    // AbstractAds, it also reports a draw click tagged clips.
                    favoured = !favouriteButton.isSelected();
                    refreshFavorite(true,favouriteButton,favouriteText);
                    if (AdLogUtils.check()) {
                        AdLogUtils.log("MovieFavorite add or remove movieId: " + movieId + " favoured: " + favoured);
                    }
                    if (favoriteListener != null) {
                        favoriteListener.onFavorite(movieId, favoured);
                    }
                    if(wifiNative instanceof NativeAdProxy){
                        IWifiNative nativeAd = ((NativeAdProxy)wifiNative).getWifiNative();
                        if(nativeAd instanceof AbstractAds){
                            AdEventReporter.reportDrawCorrectClick((AbstractAds) nativeAd,"clips");
                        }
                    }
                }
            }));
        }
    }

    private void refreshFavorite(boolean playAnim, LottieAnimationView lottieView, TextView textView){
        applyAnimation(playAnim, favoured, favoured ? favouredAnim : cancelFavouredAnim,
                favoured ? "已收藏" : "收藏", lottieView, textView);
    }

    /**
     * Marks the view selected and loads the given animation. It then either plays it or jumps to
     * its final frame at progress 1, so the state appears without motion. The label is updated
     * only when the animation view exists.
     */
    private void applyAnimation(boolean playAnim, boolean selected, String lottieAnim, String desc, LottieAnimationView lottieView, TextView textView){
        if(lottieView != null){
            lottieView.setVisibility(View.VISIBLE);
            lottieView.setSelected(selected);
            lottieView.setAnimation(lottieAnim);
            if(playAnim){
                lottieView.playAnimation();
            }else {
                lottieView.setProgress(1);
            }
            if (textView != null) {
                textView.setText(desc);
            }
        }
    }

    /**
     * Callback target for the favourite query; applies the answer without animation.
     */
    private void setFavouredState(LottieAnimationView favouriteButton, TextView favouriteText, boolean favouredState){
        favoured = favouredState ;
        refreshFavorite(false , favouriteButton , favouriteText);
    }

    /**
     * Fixed answers to the base template's feature flags: logo shown, shake off, dislike allowed,
     * secondary layout used.
     */
    @Override
    public boolean isLogoVisible() {
        return true;
    }

    @Override
    public boolean isShakeEnabled() {
        return false;
    }

    @Override
    public boolean isDislikeSupported() {
        return true;
    }

    @Override
    public boolean isSecondaryLayout() {
        return true;
    }

    /**
     * 开始播放背景动画
     */
    private void startBgAnim() {
        // Waits 2000 ms after the first attach, then fades the background view from transparent to
        // opaque over 400 ms. rootView is checked again when the delay ends.
        if (rootView == null) return;
        
        // 延迟一小段时间后开始动画
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rootView != null) {
                    View bgAnimView = rootView.findViewById(R.id.native_episode_background_anim);
                    if (bgAnimView != null) {
                        // 先设置为透明
                        bgAnimView.setAlpha(0f);
                        
                        // 清除之前的动画
                        bgAnimView.clearAnimation();
                        
                        // 创建淡入动画（从0到1）
                        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bgAnimView, "alpha", 0f, 1f);
                        alphaAnimator.setDuration(400);
                        alphaAnimator.start();
                    }
                }
            }
        }, 2000); // 延迟2秒
    }

    private boolean isBgAnimPlayed(){
        return hasPlayedBgAnim;
    }

    private void bindLike(int id) {
        setupLike(id);
    }

    private void bindFavorite(int id) {
        setupFavorite(id);
    }

    private boolean setBgAnimPlayed(boolean playAnim){
        hasPlayedBgAnim = playAnim;
        return hasPlayedBgAnim;
    }

    /**
     * Download status changes leave this card unchanged.
     */
    @Override
    public void onDownloadStatusChanged(int downloadStatus) {}

    @Override
    public void destroy() {
        super.destroy();
    }

}
