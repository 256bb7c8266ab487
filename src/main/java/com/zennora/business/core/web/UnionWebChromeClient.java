/*
 * Connects a UnionWebView's chrome events to fullscreen handling and progress reporting. Custom
 * view show and hide requests go to a FullscreenHelper built from the view's context, and progress
 * changes go to the delegate set by setDelegate until destroy clears it.
 */
package com.zennora.business.core.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

public class UnionWebChromeClient extends WebChromeClient {
    public static final String TAG = "WfWebChromeClient";

    public FullscreenHelper mWfWebVideoFactory;
    public WebDelegate mDelegate;

    /**
     * A null web view leaves no helper, so custom view requests are only logged.
     */
    public UnionWebChromeClient(UnionWebView landingWebView) {
        if (landingWebView != null) {
            mWfWebVideoFactory = new FullscreenHelper(landingWebView.getContext(), landingWebView);
        }
    }

    /**
     * 设置委托回调
     * @param delegate WebDelegate
     */
    public void setDelegate(WebDelegate delegate) {
        mDelegate = delegate;
    }

    public void destroy() {
        mDelegate = null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        AdLogUtils.log(TAG, "onShowCustomView");
        if (mWfWebVideoFactory != null) {
            mWfWebVideoFactory.show(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        AdLogUtils.log(TAG, "onHideCustomView");
        if (mWfWebVideoFactory != null) {
            mWfWebVideoFactory.hide();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mDelegate != null) {
            // newProgress runs from 0 to 100.
            mDelegate.onProgressChanged(newProgress);
        }
    }
}
