/*
 * Passes page start, finish and load-error events from the WebView to an optional WebDelegate, and
 * takes over some link navigations. setDelegate and clearDelegate attach and detach that receiver;
 * with none set, events only reach the base client.
 */
package com.zennora.business.core.web;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

public class LandingWebViewClient extends WebViewClient {

    public WebDelegate delegate;

    public LandingWebViewClient() {
    }

    public void setDelegate(WebDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favIcon) {
        super.onPageStarted(view, url, favIcon);
        if (delegate != null) {
            delegate.onPageStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (delegate != null) {
            delegate.onPageFinished();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Handled here only when the hit test result is null and the url is non-empty: http and
        // https urls load in this view, any other scheme is dropped, and returning true stops the
        // WebView's own handling. All other cases go to the base client.
        WebView.HitTestResult result = view.getHitTestResult();
        if (!TextUtils.isEmpty(url) && result == null) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
            }
            AdLogUtils.log("shouldOverrideUrlLoading url= " + url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (delegate != null) {
            delegate.onReceivedError();
        }
    }

    public void clearDelegate() {
        delegate = null;
    }
}
