/*
 * Renders ad items in a feed list, with the enable flag, maximum ad count and prefetch count taken
 * from the stroll feed config. createEmptyViewHolder and onBindEmptyHolder share one mapping of
 * show-type codes: 20 express, 21, 22 and 25 large picture, 23 and 24 video, 26 group picture, and
 * anything else goes to the superclass. Each bind method registers click views, the ad label and
 * the close button. It then sizes the media area from the screen width and loads images with
 * rounded corners.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.zennora.business.potocol.api.WifiImage;
import com.jaltabex.lxy.adkit.R;
import com.jaltabex.lxy.adkit.bean.FeedAdBean;
import com.jaltabex.lxy.adkit.config.AdConfigManager;
import com.jaltabex.lxy.adkit.config.KxAdBizType;
import com.jaltabex.lxy.adkit.view.feed.baseadapter.viewholder.StrollAdViewHolder;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;
import com.jaltabex.tk.kernel.jvm.Logger;

import java.util.ArrayList;
import java.util.List;

public class StrollFeedAdAdapter extends BaseFeedAdRenderer {

    public StrollFeedAdAdapter(Activity activity, String str, KxAdBizType kxAdBizType) {
        super(activity, str, kxAdBizType);
    }

    @Override
    public boolean shouldRenderCustom() {
        // Read from the config singleton on each call rather than cached.
        return AdConfigManager.INSTANCE.getStrollFeedConfig().isAdEnable();
    }

    @Override
    public void onBindEmptyHolder(@NonNull RecyclerView.ViewHolder holder, FeedAdBean data,
                                  int position) {
        // Invalid data still triggers onBindCompleted before returning, and the holder is not
        // touched.
        if (isInvalid(data)) {
            onBindCompleted();
            return;
        }

        // These cases must match createEmptyViewHolder; if a code were paired with another holder
        // class, the instanceof checks in the bind methods would make them return without binding.
        int viewType = getShowTypeCode(data);
        switch (viewType) {
            case 20:
                bindExpressAd(holder, data, position);
                break;
            case 21:
            case 22:
            case 25:
                bindLargePicAd(holder, data, position);
                break;
            case 23:
            case 24:
                bindVideoAd(holder, data, position);
                break;
            case 26:
                bindGroupPicAd(holder, data, position);
                break;
            default:
                super.onBindEmptyHolder(holder, data, position);
                break;
        }
    }

    @Override
    public BaseRecyclerViewHolder<Object> createEmptyViewHolder(int viewType, @NonNull ViewGroup parent) {
        switch (viewType) {
            case 20: {
                int layoutId = R.layout.stroll_listitem_ad_native_express;
                // Inflated with attachToRoot false so the RecyclerView can attach the item view
                // itself.
                View view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
                return new StrollAdViewHolder.StrollExpressViewHolder(view);
            }
            case 21:
            case 22:
            case 25: {
                int layoutId = R.layout.stroll_listitem_ad_large_pic;
                View view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
                return new StrollAdViewHolder.StrollLargePicAdViewHolder(view, layoutId);
            }
            case 23:
            case 24: {
                int layoutId = R.layout.stroll_listitem_ad_large_video;
                View view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
                return new StrollAdViewHolder.StrollVideoAdViewHolder(view, layoutId);
            }
            case 26: {
                int layoutId = R.layout.stroll_listitem_ad_group_pic;
                View view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
                return new StrollAdViewHolder.StrollGroupPicAdViewHolder(view, layoutId);
            }
            default:
                return super.createEmptyViewHolder(viewType, parent);
        }
    }

    /**
     * Express ads get no extra layout or image work here and reuse the superclass binding.
     */
    public final void bindExpressAd(@NonNull RecyclerView.ViewHolder holder, FeedAdBean data,
                                    int position) {
        super.onBindExpressHolder(holder, data, position);
    }

    public final void bindLargePicAd(@NonNull RecyclerView.ViewHolder holder, FeedAdBean data,
                                     int position) {
        // A holder of another type is skipped silently rather than cast.
        if (!(holder instanceof StrollAdViewHolder.StrollLargePicAdViewHolder)) {
            return;
        }

        StrollAdViewHolder.StrollLargePicAdViewHolder largePicHolder = (StrollAdViewHolder.StrollLargePicAdViewHolder) holder;

        // Only the picture is registered as the clickable area for this ad.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(largePicHolder.image);
        bindAdView(position, holder.itemView, largePicHolder, data, true, largePicHolder.mediaContainer, clickViewList);
        
        bindAdLabel(largePicHolder.personalAd, data);
        bindDislikeClick(largePicHolder.closeButton, data, position);

        // The container is sized first from the first image's dimensions, then that image's URL is
        // loaded into the view.
        layoutLargeImage(data, largePicHolder.mediaContainer);
        loadLargeImage(data, largePicHolder.image);
    }

    public final void bindGroupPicAd(@NonNull RecyclerView.ViewHolder holder, FeedAdBean data, int position) {
        if (!(holder instanceof StrollAdViewHolder.StrollGroupPicAdViewHolder)) {
            return;
        }

        StrollAdViewHolder.StrollGroupPicAdViewHolder groupHolder = (StrollAdViewHolder.StrollGroupPicAdViewHolder) holder;

        // All three pictures are click targets, even when the third is later hidden because the ad
        // has only two images.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(groupHolder.image1);
        clickViewList.add(groupHolder.image2);
        clickViewList.add(groupHolder.image3);
        bindAdView(position, holder.itemView, groupHolder, data, true, null, clickViewList);
        
        bindAdLabel(groupHolder.personalAd, data);
        bindDislikeClick(groupHolder.closeButton, data, position);


        // Sizing does not depend on the ad data; loading then decides whether the third picture is
        // shown.
        layoutGroupImages(groupHolder.mediaContainer, groupHolder.image1, groupHolder.image2, groupHolder.image3);
        loadGroupImages(data, groupHolder.image1, groupHolder.image2, groupHolder.image3);
    }

    @SuppressLint("LongLogTag")
    public final void bindVideoAd(@NonNull RecyclerView.ViewHolder holder, FeedAdBean data, int position) {
        if (!(holder instanceof StrollAdViewHolder.StrollVideoAdViewHolder)) {
            return;
        }

        // Any exception while binding is logged with its message and swallowed, so it does not
        // reach the caller.
        try {
            StrollAdViewHolder.StrollVideoAdViewHolder videoHolder = (StrollAdViewHolder.StrollVideoAdViewHolder) holder;

            // The video view is attached before its container is registered as the click target.
            bindVideoView(data, videoHolder.videoContainer);

            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(videoHolder.videoContainer);
            bindAdView(position, holder.itemView, videoHolder, data, true, videoHolder.mediaContainer, clickViewList);

            bindAdLabel(videoHolder.personalAd, data);
            bindDislikeClick(videoHolder.closeButton, data, position);

            // The container is sized from the first entry of the ad's image list; with no images
            // it keeps its current size.
            layoutLargeImage(data, videoHolder.mediaContainer);
        } catch (Exception e) {
            Logger.error(logTag, "onBindStrollVideoAdHolder error: " + e.getMessage());
        }
    }

    @Override
    public int getMaxAdCount() {
        return AdConfigManager.INSTANCE.getStrollFeedConfig().getLimitCount();
    }

    @Override
    public int getPrefetchCount() {
        return AdConfigManager.INSTANCE.getStrollFeedConfig().getPreloadCount();
    }

    /**
     * Screen width less 90dp; e.g. if 90dp is 270 px on a 1080 px screen, this gives 810 px, the
     * cap for every image size below.
     */
    public final int getContentWidth() {
        return (DisplayUtils.getScreenWidth()) - DisplayUtils.dp2px(activity, 90);
    }

    /**
     * Picks one of three shapes by width-to-height ratio, each capped at the content width: below
     * 0.9 a 3:4 portrait, 0.9 to 1.1 a square, above 1.1 a 4:3 landscape.
     */
    public final ImageSize computeImageSize(int imageWidth, int imageHeight) {
        int contentWidth = getContentWidth();
        // Missing or non-positive dimensions fall back to the square 190dp size.
        if (imageWidth <= 0 || imageHeight <= 0) {
            int size = Math.min(DisplayUtils.dp2px(activity, 190), contentWidth);
            return new ImageSize(size, size);
        }

        // Multiplying by 1.0f forces float division, so a ratio such as 0.75 is not truncated to
        // 0.
        float ratio = imageWidth * 1.0f / imageHeight;
        // E.g. 600x800 gives ratio 0.75; with 180dp at 540 px and content 810, the width is 540
        // and the height round(540 / 0.75) = 720.
        if (ratio < 0.9f) {
            int size = Math.min(DisplayUtils.dp2px(activity, 180), contentWidth);
            int height = Math.round(size / 0.75f);
            return new ImageSize(size, height);
        } else if (ratio <= 1.1f) {
            int size = Math.min(DisplayUtils.dp2px(activity, 190), contentWidth);
            return new ImageSize(size, size);
        } else {
            // E.g. 1280x720 gives a ratio of about 1.78; with 220dp at 660 px, the width is 660
            // and the height round(660 / 1.333) = 495.
            int size = Math.min(DisplayUtils.dp2px(activity, 220), contentWidth);
            int height = Math.round(size / (4f / 3f));
            return new ImageSize(size, height);
        }
    }

    /**
     * A missing container, ad, image list, first image or layout params makes this return with the
     * container unchanged.
     */
    public final void layoutLargeImage(FeedAdBean data, ViewGroup mediaContainer) {
        if (mediaContainer == null) {
            return;
        }
        if (data == null || data.getFeedAd() == null) {
            return;
        }

        List<WifiImage> images = data.getFeedAd().getImageList();
        if (images == null || images.isEmpty()) {
            return;
        }

        WifiImage image = images.get(0);
        if (image == null) {
            return;
        }

        ImageSize imageSize = computeImageSize(image.getImageWidth(), image.getImageHeight());
        ViewGroup.LayoutParams layoutParams = mediaContainer.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Only the size changes; setLayoutParams is called again so the new size is applied.
        layoutParams.width = ImageSize.getWidth(imageSize);
        layoutParams.height = ImageSize.getHeight(imageSize);
        mediaContainer.setLayoutParams(layoutParams);
    }

    /**
     * Fits three equal squares and two gaps into the content width.
     */
    public final void layoutGroupImages(ViewGroup mediaContainer, ImageView image1, ImageView image2, ImageView image3) {
        if (mediaContainer == null || image1 == null || image2 == null || image3 == null) {
            return;
        }

        int spacing = DisplayUtils.dp2px(activity, 4);
        int totalWidth = getContentWidth();
        // E.g. content 810 and spacing 12 give (810 - 24) / 3 = 262, so the container becomes 262
        // * 3 + 24 = 810 wide and 262 tall; integer division can leave it up to 2 px narrower than
        // the content.
        int imageSize = (totalWidth - spacing * 2) / 3;
        // A very narrow content width can make this zero or negative, and then nothing is resized.
        if (imageSize <= 0) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = mediaContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = imageSize * 3 + spacing * 2;
            layoutParams.height = imageSize;
            mediaContainer.setLayoutParams(layoutParams);
        }

        // The first picture gets no start margin, so spacing falls only between pictures.
        setImageSize(image1, imageSize, 0);
        setImageSize(image2, imageSize, spacing);
        setImageSize(image3, imageSize, spacing);
    }

    /**
     * Loads only the first image; a missing ad, empty list, null first image or empty URL leaves
     * the view as it is.
     */
    public final void loadLargeImage(FeedAdBean data, ImageView imageView) {
        if (data == null || data.getFeedAd() == null) {
            return;
        }
        List<WifiImage> images = data.getFeedAd().getImageList();
        if (images == null || images.isEmpty()) {
            return;
        }
        WifiImage image = images.get(0);
        if (image == null || TextUtils.isEmpty(image.getImageUrl())) {
            return;
        }
        ImageLoader2.with(Global.getAppShared().getApplication()).load(image.getImageUrl()).transform(new MultiTransformation<>(new RoundCornerTransform(2))).into(imageView);
    }

    public final void loadGroupImages(FeedAdBean data, ImageView image1, ImageView image2, ImageView image3) {
        if (data == null || data.getFeedAd() == null) {
            return;
        }
        List<WifiImage> images = data.getFeedAd().getImageList();
        // Fewer than two images returns before any of the three views is changed, including the
        // third picture's visibility.
        if (images == null || images.size() < 2) {
            return;
        }

        String url1 = images.get(0).getImageUrl();
        String url2 = images.get(1).getImageUrl();
        // Null URLs are skipped one by one, leaving that view's current content.
        if (url1 != null) {
            ImageLoader2.with(Global.getAppShared().getApplication()).load(url1).transform(new MultiTransformation<>(new RoundCornerTransform(2))).into(image1);
        }
        if (url2 != null) {
            ImageLoader2.with(Global.getAppShared().getApplication()).load(url2).transform(new MultiTransformation<>(new RoundCornerTransform(2))).into(image2);
        }

        // Visibility is set on every bind that reaches here, because a recycled holder can still
        // carry the state of an earlier ad.
        if (images.size() >= 3) {
            image3.setVisibility(View.VISIBLE);
            String url3 = images.get(2).getImageUrl();
            if (url3 != null) {
                ImageLoader2.with(Global.getAppShared().getApplication()).load(url3).transform(new MultiTransformation<>(new RoundCornerTransform(2))).into(image3);
            }
        } else {
            image3.setVisibility(View.GONE);
        }
    }

    /**
     * Works only when the view's layout params are LinearLayout.LayoutParams; otherwise it returns
     * without changing size or margin.
     */
    public final void setImageSize(ImageView imageView, int size, int leftMargin) {
        ViewGroup.LayoutParams imgLp = imageView.getLayoutParams();
        if (!(imgLp instanceof android.widget.LinearLayout.LayoutParams)) {
            return;
        }

        android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) imgLp;
        lp.width = size;
        lp.height = size;
        lp.setMarginStart(leftMargin);
        imageView.setLayoutParams(lp);
    }

    /**
     * Immutable pixel width and height produced by computeImageSize; the static getters read the
     * fields of the instance passed in.
     */
    public static final class ImageSize {
        public final int width;
        public final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public static int getWidth(ImageSize size) {
            return size.width;
        }

        public static int getHeight(ImageSize size) {
            return size.height;
        }
    }
}
