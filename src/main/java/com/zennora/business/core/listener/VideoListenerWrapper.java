/*
 * Wraps video playback callbacks for one ad. Each callback goes to the optional delegate first and
 * then, when an ad is held, to the matching AdEventReporter call. Unlike the download wrapper,
 * there are no flags, so every repeated callback reports again: pausing twice gives two pause
 * reports. Progress updates are only forwarded.
 */
package com.zennora.business.core.listener;

import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;

public class VideoListenerWrapper implements WfVideoListener {
    // 广告对象
    public AbstractAds ads;
    /**
     * Optional delegate, set through setVideoListener; when null, callbacks are only reported.
     */
    public WfVideoListener videoListener;

    public VideoListenerWrapper(AbstractAds ads) {
        this.ads = ads;
    }

    public void setVideoListener(WfVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Only forwarded; progress updates create no report events, however often they fire.
     */
    @Override
    public void onProgressUpdate(long current, long total) {
        if (videoListener != null) {
            videoListener.onProgressUpdate(current, total);
        }
    }

    @Override
    public void onVideoAdComplete() {
        if (videoListener != null) {
            videoListener.onVideoAdComplete();
        }
        if (ads != null) {
            AdEventReporter.reportPlayFinish(ads);
        }
    }

    @Override
    public void onVideoContinuePlay() {
        if (videoListener != null) {
            videoListener.onVideoContinuePlay();
        }
        if (ads != null) {
            AdEventReporter.reportResume(ads);
        }
    }

    @Override
    public void onVideoError(int errorCode, String errorMessage) {
        // The error code and message go only to the delegate; the report carries just the ad.
        if (videoListener != null) {
            videoListener.onVideoError(errorCode, errorMessage);
        }
        if (ads != null) {
            AdEventReporter.reportPlayError(ads);
        }
    }

    @Override
    public void onVideoLoad() {
        if (videoListener != null) {
            videoListener.onVideoLoad();
        }
        if (ads != null) {
            AdEventReporter.reportPlayLoad(ads);
        }
    }

    @Override
    public void onVideoPaused() {
        if (videoListener != null) {
            videoListener.onVideoPaused();
        }
        if (ads != null) {
            AdEventReporter.reportPause(ads);
        }
    }

    @Override
    public void onVideoStartPlay(boolean startFlag) {
        // startFlag is forwarded but does not change the report: both values lead to reportPlay.
        if (videoListener != null) {
            videoListener.onVideoStartPlay(startFlag);
        }
        if (ads != null) {
            AdEventReporter.reportPlay(ads);
        }
    }
}
