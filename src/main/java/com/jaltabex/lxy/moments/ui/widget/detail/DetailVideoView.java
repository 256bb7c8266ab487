/*
 * Shows one feed video in a detail screen, with a thumbnail image and a loading mask laid over a
 * texture-based player until the first video frame arrives. setFeed takes the feed's first media
 * item. updateUI then loads its thumbnail, sets up the player's size and aspect ratio, applies any
 * pending seek and calls startPlayVideo, which plays a locally cached file when one exists and
 * streams the URL otherwise. Player callbacks keep a running play-time total across start and
 * pause cycles, and pausePlayer and resumePlayer pair up to pause, mute and restore playback. Once
 * the view leaves the window the player is released and set to null, after which the playback
 * methods do nothing.
 */
package com.jaltabex.lxy.moments.ui.widget.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zennora.openapi.common.permission.RomUtil;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.glide.wrapper.assist.FailReason;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.model.Media;
import com.jaltabex.lxy.player.download.MediaItemDownloadCallback;
import com.jaltabex.lxy.uikit.widget.KxRelativeLayout;
import com.jaltabex.lxy.uikit.widget.media.AspectRatioFrameLayout;
import com.jaltabex.lxy.uikit.widget.media.MagicTextureMediaPlayer;
import com.jaltabex.lxy.uikit.widget.photoview.PhotoView;
import com.jaltabex.media.player.MediaPlayerNotificationInfo;
import com.jaltabex.media.player.OnStateChangeListener;
import com.jaltabex.media.player.ZMAudioFocusMgr;

import java.io.File;

import unnamed.DebugLog;
import unnamed.FileNameExtractor;
import unnamed.DisplayUtils;
import unnamed.ImageLoader;
import unnamed.ImageLoadingListener;
import unnamed.ViewSize;
import unnamed.ProcessUtils;
import unnamed.ImageUrlUtils;

public class DetailVideoView extends KxRelativeLayout {
    public static final String KEY_ITEM = "key_item";
    public static final String KEY_POSITION = "key_position";
    public static final String KEY_INIT_POSITION = "key_init_position";
    public static final String KEY_VIDEO_POSITION = "key_video_position";

    private static String TAG = "DetailVideoView";
    private boolean mLongClick;
    private MagicTextureMediaPlayer mVideoView;
    /* 是否静音*/
    private boolean mMuted = true;
    private Feed mFeed;
    /* 是否是开始播放 */
    private boolean mStarted = false;
    private ZMAudioFocusMgr mAudioFocusMgr;
    /**
     * mFrom 当前播放源
     */
    private int mFrom;
    private Media mMedia;
    private ImageView mVideoThumbnail;
    private View mask;
    /**
     * Shared by every instance because it is static: the last size reported by any instance's
     * onSizeChanged wins, and getPreViewSize replaces it only while it is null or has a zero side.
     */
    public static ViewSize IMAGE_SIZE;
    private int mPosition;
    private int initPosition;
    /**
     * Pending seek target handed to forceSeek by updateUI; a positive value is used once and then
     * reset to 0.
     */
    private int videoPosition;
    private boolean isVideoPaused = false;
    /**
     * Local file path derived from the current video URL; it is recomputed on each startPlayVideo,
     * and onError deletes the file if it exists.
     */
    private String cachePath;
    private MediaItemDownloadCallback videoDownloadingListener;
    /**
     * 是否播放视频的文件流
     */
    private boolean playStream = true;

    /* 播放开始时间 */
    private long mPlayStartTimeMillis;
    /* 累计播放时长 */
    private long playTime = 0;

    /**
     * Mirrors the thumbnail target in updateUI: the mask is shown when loading starts and hidden
     * on completion, failure or cancellation alike.
     */
    private ImageLoadingListener downloadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            getMask(DetailVideoView.this).setVisibility(GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            getMask(DetailVideoView.this).setVisibility(GONE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            getMask(DetailVideoView.this).setVisibility(GONE);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            getMask(DetailVideoView.this).setVisibility(View.VISIBLE);
        }
    };
    private AspectRatioFrameLayout videoContent;
    /**
     * Registered on the player in updateUI; only the first-frame, start, pause and error events do
     * any work here.
     */
    private OnStateChangeListener onStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onPrepared(int videoDecoder, int audioDecoder) {
        }

        @Override
        public void onVideoFormatchanged(int type, int frameIndex) {
        }

        @Override
        public void onVideoFirstFrame() {
            // post() runs the change on the UI thread through the view's message queue; hiding the
            // thumbnail only on the first frame keeps the placeholder up until real video content
            // is drawn.
            post(new Runnable() {
                @Override
                public void run() {
                    mVideoThumbnail.setVisibility(GONE);
                }
            });
        }

        @Override
        public void onStarted() {
            if (mVideoView == null){
                return;
            }
            // Sound is turned on only for the item whose position equals initPosition; other items
            // keep the player's current mute state.
            if (mPosition == initPosition) {
                mVideoView.mute(false);
            }
            // Marks the start of the current run; onPaused adds the elapsed time to playTime.
            mPlayStartTimeMillis = System.currentTimeMillis();

        }

        @Override
        public void onPaused() {
            // Adds the length of the run that just ended: for example, started at 10000 ms and
            // paused at 13500 ms adds 3500 ms. A zero start time (no matching onStarted, or a
            // second pause) or a clock that has not advanced adds nothing, and the reset to 0
            // keeps a repeated pause from counting the same run twice.
            if (mPlayStartTimeMillis > 0 && System.currentTimeMillis() > mPlayStartTimeMillis) {
                playTime += (System.currentTimeMillis() - mPlayStartTimeMillis);
            }
            mPlayStartTimeMillis = 0;
        }

        @Override
        public void onSeekCompleted() {
        }

        @Override
        public void onBufferingStarted() {
        }

        @Override
        public void onBufferingDone() {
        }

        @Override
        public void onBufferFinished() {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(int errorId, int errorParam, MediaPlayerNotificationInfo notificationInfo) {

            showError(false);
            try {
                // With the cached file removed, the next startPlayVideo finds no local copy and
                // streams the URL instead; any exception here is only printed.
                if (!TextUtils.isEmpty(cachePath)) {
                    File file = new File(cachePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    private String currUrl;


    public DetailVideoView(Context context) {
        super(context);
    }

    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DetailVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void createView(Context context) {
        // Inflated with attachToRoot false and then added explicitly, so root is the inflated view
        // whose children are looked up below.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_moments_detail_video_view, this, false);
        addView(root);
        mVideoThumbnail = (ImageView) root.findViewById(R.id.moments_video_thumbnail);
        mVideoView = (MagicTextureMediaPlayer) root.findViewById(R.id.moments_video);
        videoContent = (AspectRatioFrameLayout) root.findViewById(R.id.moments_video_content);
        mask = root.findViewById(R.id.moments_mask);
    }

    public void setFrom(int from) {
        this.mFrom = from;
    }

    public long getPlayTime() {
        return playTime;
    }

    public ViewSize getPreViewSize() {
        // Falls back to this view's measured size when no usable shared size exists; before the
        // first measure pass that size can itself be 0 by 0.
        if (IMAGE_SIZE == null || IMAGE_SIZE.getWidth() == 0 || IMAGE_SIZE.getHeight() == 0) {
            IMAGE_SIZE = new ViewSize(getMeasuredWidth(), getMeasuredHeight());
        }
        return IMAGE_SIZE;
    }

    public View getVideoView() {
        return mVideoView;
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        DebugLog.log("logvideof", "startPlay ");
        if (mVideoView != null) {
            // Starts and unmutes without touching audio focus or isVideoPaused, unlike
            // resumePlayer.
            mVideoView.start();
            mVideoView.mute(false);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After release the field is nulled, so pausePlayer, resumePlayer, startPlay and setFeed
        // become no-ops; if release throws, the exception is printed and the field stays set.
        if (mVideoView != null) {
            try {
                mVideoView.release();
                removeView(mVideoView);
                mVideoView = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Overwrites the static size shared by all instances.
        IMAGE_SIZE = new ViewSize(w, h);
    }

    public void pausePlayer() {
        DebugLog.log("logvideof", "pausePlayer: " + isVideoPaused);
        if (mVideoView == null) {
            return;
        }
        // isVideoPaused is set only when this call actually paused playback, so resumePlayer
        // restarts only playback it interrupted; muting and dropping audio focus happen either
        // way.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            isVideoPaused = true;
        }
        mMuted = true;
        if (mAudioFocusMgr != null) {
            mAudioFocusMgr.abandonAudioFocus();
        }
        mVideoView.mute(true);
    }

    public void resumePlayer() {
        DebugLog.log("logvideof", "host: resume=" + isVideoPaused);
        if (mVideoView == null) {
            return;
        }
        // Restarts only if pausePlayer paused it; otherwise this just unmutes and requests audio
        // focus.
        if (isVideoPaused) {
            isVideoPaused = false;
            mVideoView.start();
        }
        mMuted = false;
        if (mAudioFocusMgr != null) {
            mAudioFocusMgr.requestAudioFocuse();
        }
        mVideoView.mute(false);
    }

    public void setFeed(Feed feed, boolean start) {
        try {
            // Ignores a feed with no media, one whose first item has an empty video URL, or one
            // with the same id as the feed already shown, so repeated calls for one feed do not
            // reload it. Only the first media item is used, and any exception is printed and
            // swallowed.
            if (feed == null || feed.getMediaList() == null || feed.getMediaList().size() == 0) {
                return;
            }
            if (TextUtils.isEmpty(feed.getMediaList().get(0).videoUrl)) {
                return;
            }
            if (mFeed != null && mFeed.getId() == feed.getId()) {
                return;
            }
            // A released player makes the call a no-op and leaves mFeed unchanged.
            if (mVideoView == null) {
                return;
            }
            mFeed = feed;
            mMedia = feed.getMediaList().get(0);
            updateUI(start);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    private String obtainCachePath(Media mediaItem) {
        if (mediaItem == null || TextUtils.isEmpty(mediaItem.videoUrl)) {
            return null;
        }
        // The path is the storage video directory, a separator and whatever
        // FileNameExtractor.fromPath returns for the URL, so URLs that yield the same name share
        // one cache file.
        String videoPath = Global.getAppManager().getFileDir().getStorageVideoPath();
        String fileName = FileNameExtractor.fromPath(mediaItem.videoUrl);
        return videoPath + File.separator + fileName;
    }

    private void startPlayVideo(boolean start) {
        DebugLog.trace(TAG, "startPlayVideo");
        if (mMedia == null) {
            return;
        }
        String path = mMedia.videoUrl;
        cachePath = obtainCachePath(mMedia);
        // Returns without setting any source when no cache path can be built, that is when mMedia
        // has no video URL.
        if (TextUtils.isEmpty(cachePath)) {
            return;
        }
        File mp4File = new File(cachePath);
        String srcPath = null;
        // A cached file that exists is preferred over the network URL.
        if (!TextUtils.isEmpty(cachePath) && mp4File.exists()) {
            srcPath = cachePath;
        }
        // On OPPO devices an existing cached file must also be a non-empty file, or it is
        // ignored and the URL is streamed instead.
        if (RomUtil.isOppo()) {
            boolean temp = ProcessUtils.isValidFile(mp4File.getPath());
            if (!temp) {
                srcPath = null;
            }
        }
        if (!TextUtils.isEmpty(srcPath)) {
            DebugLog.log("logvideof", "host: local path=" + srcPath);
            // currUrl records whichever source was actually chosen, local path or remote URL.
            currUrl = srcPath;
            mVideoView.setVideo(srcPath);
        } else {
            DebugLog.log("logvideof", "host: stream url=" + path + ", cache=" + cachePath);
            currUrl = path;

            // When streaming, the player also gets cachePath, the same path a later call checks
            // for a local copy.
            mVideoView.setCachePath(cachePath);
            mVideoView.setVideo(path);
        }

        // With start false only the source is set, and startPlay can start playback later.
        if (start) {
            mVideoView.start();
            mVideoView.mute(false);
        }
    }


    private void showError(boolean show) {

    }

    /**
     * @param update 是否立即开始播放
     */
    private void updateUI(boolean update) {
        // A destroyed host Activity stops the whole update, including player setup and playback.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isDestroyed()) {
                return;
            }
        }
        String tUrl = mMedia.url;
        String path = ImageUrlUtils.resolveUrl(tUrl);
        // The thumbnail request uses the Application context, so its lifetime is not tied to the
        // host Activity; the error drawable replaces the thumbnail on failure, and the mask is
        // visible only while the request runs.
        ImageLoader.with(Global.getAppShared().getApplication())
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.IMMEDIATE)
                .error(R.drawable.bg_feed_item_loading_round_8)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(new DrawableImageViewTarget(mVideoThumbnail) {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        // The scale type is chosen from the shared preview size and the image's
                        // intrinsic size.
                        ImageView.ScaleType type = PhotoView.getSquarePhotoViewScaleType(getPreViewSize(),
                                resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                        mVideoThumbnail.setScaleType(type);
                        mask.setVisibility(GONE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        mask.setVisibility(GONE);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        mask.setVisibility(View.VISIBLE);
                    }
                });
        mVideoView.setOnStateChangeListener(onStateChangeListener);
        mVideoView.setOriginSize(mMedia.getWidth(), mMedia.getHeight());
        mVideoView.setFixedSize(true);

        // The seek is applied before startPlayVideo sets the source, then cleared so later updates
        // do not repeat it.
        if (videoPosition > 0) {
            DebugLog.log("logvideof", "player: seek=" + videoPosition);
            mVideoView.forceSeek(videoPosition);
            videoPosition = 0;
        }

        if (mMedia != null && videoContent != null) {
            int videoWidth = mMedia.getWidth();
            int videoHeight = mMedia.getHeight();
            int width = DisplayUtils.getScreenWidth();
            int height = DisplayUtils.getScreenHeight();
            // For example, a 1280 by 720 video gives a ratio of about 1.78. A missing or zero
            // video dimension, or a zero screen size, leaves the previous ratio and resize mode
            // unchanged; the screen size is only checked and never enters the ratio.
            if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
                videoContent.setAspectRatio(videoWidth * 1.0F / videoHeight);
                videoContent.setResizeMode(1);
            }

        }



        startPlayVideo(update);

    }

    /**
     * Static accessors let outside code read or write this instance's private state;
     * getAccumulatedPlayTime returns the same value as getPlayTime.
     */
    public static String getCachePath(DetailVideoView that){
        return that.cachePath;
    }

    public static int getInitPosition(DetailVideoView that){
        return that.initPosition;
    }

    public static long getPlayStartTimeMillis(DetailVideoView that){
        return that.mPlayStartTimeMillis;
    }

    public static int getPosition(DetailVideoView that){
        return that.mPosition;
    }

    public static ImageView getVideoThumbnail(DetailVideoView that){
        return that.mVideoThumbnail;
    }

    public static MagicTextureMediaPlayer getVideoPlayer(DetailVideoView that){
        return that.mVideoView;
    }

    public static View getMask(DetailVideoView that){
        return that.mask;
    }

    public static long getAccumulatedPlayTime(DetailVideoView that){
        return that.playTime;
    }

    /**
     * Writing these changes what the next onPaused adds: a start time of 0 makes that pause add
     * nothing to playTime.
     */
    public static void setPlayStartTimeMillis(DetailVideoView that, long v){
        that.mPlayStartTimeMillis = v;
    }

    public static void setPlayTime(DetailVideoView that, long v){
        that.playTime = v;
    }

    public static void notifyShowError(DetailVideoView that, boolean b){
        that.showError(b);
    }

}
