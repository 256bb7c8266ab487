/*
 * Shows a video feed as one cover image whose box is sized from the first media item's shape, with
 * a play button on top. bindContent keeps the feed in feed2, sizes videoField and loads a
 * thumbnail chosen by getThumbPath. Tapping videoField turns every media item of feed2 into a
 * preview entry and opens the media preview at the first one. Both cover sizes are converted to
 * pixels once, in the constructor.
 */
package com.jaltabex.lxy.moments.base.view.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.mediapick.MediaItem;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.model.Media;
import com.jaltabex.lxy.moments.photoview.FeedBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayOptions;
import unnamed.ImageLoader;
import unnamed.MediaPreviewHelper;
import unnamed.UrlUtils;
import unnamed.ViewUtils;

public class AlbumVideoViewHolder extends AlbumSingleViewHolder implements View.OnClickListener {
    public static String TAG2 = "VideoViewHolder";
    public Context context;
    /**
     * Width part of the 3:4 box used for portrait or square media.
     */
    public static final int ASPECT_RATIO_W = 3;
    public ImageView coverView;
    public ImageView playButton;


    public RelativeLayout videoField;

    public Feed feed2;

    public int coverWidth = 0;
    public int coverHeight = 0;

    public AlbumVideoViewHolder(Context context, ViewGroup parent, int type) {
        super(context, parent, type);
        this.context = context;
        coverWidth = ViewUtils.dpToPx(itemView.getContext(),180);
        coverHeight = ViewUtils.dpToPx(itemView.getContext(),208);
    }

    /**
     * Prefers a local thumbnail file that still exists on disk, then midUrl, then url. The result
     * is null only when url is null and neither other source is usable.
     */
    public final String getThumbPath(Media media) {
        if (media.localThumbPath != null && new File(media.localThumbPath).exists()) {
            return media.localThumbPath;
        } else if (media.midUrl != null) {
            // 中缩略图（如果有）
            return media.midUrl;
        } else {
            return media.url;
        }
    }

    @Override
    public void initViews(@NonNull View itemView) {
        // Runs from the base constructor while contentLayout is still null, so each findView call
        // falls back to looking up the id in itemView.
        videoField = (RelativeLayout) findView(contentLayout, R.id.item_video_field);

        coverView = (ImageView) findView(contentLayout, R.id.video_cover);
        playButton = (ImageView) findView(contentLayout, R.id.video_play_btn);
        videoField.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_video_field) {
            // Taps do nothing until a feed with at least one media item has been bound.
            if (feed2 == null || feed2.getMediaList() == null || feed2.getMediaList().size() <= 0) {
                return;
            }
            List<Media> medias = feed2.getMediaList();
            ArrayList<FeedBean> listData = new ArrayList<>();
            if (medias != null && medias.size() > 0) {
                for (Media media : medias) {
                    FeedBean bean = new FeedBean();
                    MediaItem item = new MediaItem();
                    item.fileFullPath = media.videoUrl;
                    item.thumbnailPath = media.url;
                    item.localPath = media.localPath;
                    item.localThumbPath = media.localThumbPath;
                    item.mimeType = 1;
                    item.playLength = media.videoDuration;
                    bean.setMediaItem(item);
                    bean.setWidth(media.width);
                    bean.setHeight(media.height);
                    bean.setFeedId(feed2.getFeedId());
                    bean.setCreateDt(feed2.getCreateDt());
                    bean.setUid(feed2.getUid());
                    listData.add(bean);
                }
                // context must be an Activity here, or the cast throws ClassCastException; the
                // preview starts at the first entry.
                MediaPreviewHelper.open((Activity) context, listData, 0, feed2, 0);
            }
        }
    }

    @Override
    public void bindContent(@NonNull final Feed feed, int position, int viewType) {
        if (feed != null && feed.getMediaList() != null && feed.getMediaList().size() != 0) {
            feed2 = feed;
            //视频的宽高等信息直接包含在media中
            coverView.setImageDrawable(null);
            Media media = feed2.getMediaList().get(0);
            ViewGroup.LayoutParams layoutParams = videoField.getLayoutParams();

            // Portrait or square media (height at least width) gets width coverWidth and a 3:4
            // box: at density 2, 180dp is 360px and the height is round(360 / 3 * 4) = 480.
            // Landscape media gets width coverHeight and a 4:3 box: 416px wide and round(416 / 4 *
            // 3) = 312 high.
            boolean isHalfwayScreen = media.getHeight() >= media.getWidth();
            if (isHalfwayScreen){
                layoutParams.width = coverWidth;
                layoutParams.height = Math.round(layoutParams.width / (float) ASPECT_RATIO_W * 4.0F);
            } else {
                layoutParams.width = coverHeight;
                layoutParams.height = Math.round(layoutParams.width / 4.0F * 3.0F);
            }
            videoField.setLayoutParams(layoutParams);

            String path = getThumbPath(media);
            // With no usable path the box keeps its new size but stays empty.
            if (path == null) {
                return;
            }
            // RGB_565 decoding uses two bytes per pixel and drops alpha.
            DisplayOptions options = new DisplayOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExif(true)
                    .decodeConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().display(ViewUtils.imageRequest(coverView, UrlUtils.normalize(path)), coverView, options);
        }
    }

}
