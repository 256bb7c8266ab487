/*
 * Adapts a platform-side WfVideoListener to the ad object's own WfVideoListener interface,
 * forwarding each video event to the delegate when one is set and mapping names such as
 * onVideoPause to onVideoPaused; onVideoPlay also tells the delegate whether this is the first
 * start.
 */
package com.zennora.business.component.adxp.core;

import com.zm.adxsdk.protocol.api.interfaces.WfVideoListener;

public class VideoListenerWrapper implements WfVideoListener {

    public com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener delegate;
    /**
     * True until the first onVideoPlay; it is cleared even when the delegate is null.
     */
    public boolean firstPlay = true;

    public VideoListenerWrapper(com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onVideoComplete() {
        if (delegate != null) {
            delegate.onVideoAdComplete();
        }
    }

    @Override
    public void onVideoContinuePlay() {
        if (delegate != null) {
            delegate.onVideoContinuePlay();
        }
    }

    @Override
    public void onVideoError(int code, String msg) {
        if (delegate != null) {
            delegate.onVideoError(code, msg);
        }
    }

    @Override
    public void onVideoPause() {
        if (delegate != null) {
            delegate.onVideoPaused();
        }
    }

    @Override
    public void onVideoPlay() {
        if (delegate != null) {
            // The first play passes true, every later play passes false.
            delegate.onVideoStartPlay(firstPlay);
        }
        if(firstPlay) {
            firstPlay = false;
        }
    }
}
