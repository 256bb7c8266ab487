/*
 * Wraps one express interstitial ad from request to close. loadAd creates the
 * ExpressInterstitialAd, registers a listener, times the request and starts loading. A loaded ad
 * goes to the loader's onExpressAdLoaded. The later cache result is reported to the AdLoadCallBack
 * and kept in successFlag or failFlag. render() and the cache callbacks meet through renderCalled:
 * whichever comes second triggers renderSuccess or renderFail. The closed flag makes repeated
 * close() calls return false without another onClose.
 */
package com.zennora.business.component.bd.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.zennora.business.component.bd.loader.BdInterstitialLoader;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfInterstitialExpress;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BdInterstitialExpress extends WfInterstitialExpress<ExpressInterstitialAd, View,Object>{
    public AtomicBoolean closed = new AtomicBoolean(false);
    public IWifiInterstitialExpress.InterstitialInteractionListener interactionListener;
    public AtomicBoolean renderCalled;
    /**
     * renderDone is null until the first render result. Both renderSuccess and renderFail create
     * it, so only the first of them reaches the listener.
     */
    public AtomicBoolean renderDone;
    /**
     * successFlag and failFlag stay null until the matching cache callback, and null counts as not
     * set.
     */
    public AtomicBoolean successFlag;
    public AtomicBoolean failFlag;
    /**
     * requestTime is stamped just before load() and loadedTime in onADLoaded. Their difference is
     * the SDK request time, and loadedTime also starts the material cache time.
     */
    public long requestTime = 0;
    public long loadedTime;

    @Override
    public void destroy() {
        this.interactionListener = null;
        // With the ad gone, a later showInterstitialAd fails its null check. With the listener
        // gone, close() then returns true without notifying anyone.
        materialObj = null;
    }

    @Override
    public void render() {
        renderCalled = new AtomicBoolean(true);
        // Replay a cache result that arrived before render() was called
        if(successFlag != null && successFlag.get()){
            renderSuccess();
        }else if(failFlag != null && failFlag.get()){
            renderFail();
        }
    }

    @Override
    public void setInterstitialInteractionListener(IWifiInterstitialExpress.InterstitialInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public Boolean showInterstitialAd(Activity activity) {
        String msg;
        // A null ad, a null activity or an ad that is not ready all end in close(), so the
        // listener gets onClose and the result is false.
        if(materialObj == null || activity == null){
            msg = "BdInterstitialExpress mInterstitialAd or activity is null";
        }else {
            if(materialObj.isReady()){
                AdLogUtils.log("BdInterstitialExpress isReady showInterstitial");
                // true only means show was requested; exposure arrives later through onADExposed.
                materialObj.show(activity);
                return true;
            }
            msg = "BdInterstitialExpress not ready";
        }

        AdLogUtils.log(msg);
        close();
        return false;
    }

    public final void renderSuccess(){
        if(renderDone != null && renderDone.get()){
            return;
        }
        renderDone = new AtomicBoolean(true);
        if(interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    public final boolean close(){
        if(closed.get()){
            return false;
        }
        closed.set(true);
        if(interactionListener != null) {
            interactionListener.onClose();
        }
        return true;
    }

    public final void renderFail(){
        if(renderDone != null && renderDone.get()){
            return;
        }
        renderDone = new AtomicBoolean(true);
        if(interactionListener != null) {
            interactionListener.onRenderFail("插屏广告素材加载失败");
        }
    }

    public void loadAd(Context context, String posId, boolean dialogFrame, final AdLoadCallBack callback, final String reqId, final List<AdLevel> levels,final BdInterstitialLoader loader) {
        if(context == null && callback != null){
            reportFailure("0", "context is null", callback);
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            reportFailure("0", "slotId is empty", callback);
            return;
        }
        // Each call replaces materialObj, and the callbacks below read the field, so they act on
        // the ad created last.
        materialObj = new ExpressInterstitialAd(context, posId);
        materialObj.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onNoAd(int errorCode, String s) {
                reportFailure(String.valueOf(errorCode), s, callback);
            }

            @Override
            public void onADLoaded() {
                loadedTime = System.currentTimeMillis();
                // Example: requestTime 1000 and loadedTime 1350 record an SDK request time of 350
                // ms.
                setSdkRequestTime(loadedTime - requestTime);
                // The raw list holds just this ad and goes to the loader with the request id and
                // levels. With no loader, the loaded ad is not passed on.
                List list = new ArrayList<>();
                list.add(materialObj);
                if(loader != null){
                    loader.onExpressAdLoaded(list,reqId,levels);
                }
            }

            @Override
            public void onADExposed() {
                if(BdInterstitialExpress.this.interactionListener != null){
                    interactionListener.onShow();
                }
            }

            @Override
            public void onADExposureFailed() {
                AdLogUtils.log("BdInterstitialExpress onADExposureFailed");
                close();
            }

            @Override
            public void onAdClick() {
                if(BdInterstitialExpress.this.interactionListener != null){
                    interactionListener.onClick(null);
                }
            }

            @Override
            public void onAdClose() {
                close();
            }

            @Override
            public void onAdFailed(int errorCode, String s) {
                reportFailure(String.valueOf(errorCode), s, callback);
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onAdCacheFailed() {
                AdLogUtils.log("BdInterstitialExpress onAdCacheFailed");
                // The flag is kept so a later render() can replay the failure. In onCacheResult,
                // code 0 means the cache failed and 1 means it succeeded.
                failFlag = new AtomicBoolean(true);
                if(renderCalled != null && renderCalled.get()){
                   renderFail();
                }
                if(callback != null){
                    callback.onCacheResult(BdInterstitialExpress.this,0);
                }
            }

            @Override
            public void onAdCacheSuccess() {
                AdLogUtils.log("BdInterstitialExpress onAdCacheSuccess");
                // Cache time counts from onADLoaded. For example, loaded at 1350 and cached at
                // 1600 gives 250 ms.
                setMaterialCacheTime(System.currentTimeMillis() - loadedTime);
                successFlag = new AtomicBoolean(true);
                if(renderCalled != null && renderCalled.get()){
                    renderSuccess();
                }
                if(callback != null){
                    callback.onCacheResult(BdInterstitialExpress.this,1);
                }
            }
        });
        materialObj.setDialogFrame(dialogFrame);
        // Stamped right before load() so the request time measured in onADLoaded covers only the
        // SDK request.
        requestTime = System.currentTimeMillis();
        materialObj.load();
    }


    public final void reportFailure(String code, String message, AdLoadCallBack callback) {
        // With a null callback nothing is reported, so an empty slot id with no callback just
        // returns.
        if (callback != null) {
            // onFail is handed to ThreadManager.execute instead of being called inline.
            ThreadManager.execute(() -> {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            });
        }
    }

}
