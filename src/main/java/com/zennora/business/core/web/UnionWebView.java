package com.zennora.business.core.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The landing page's WebView: JavaScript and DOM storage on, page events from
 * {@link LandingWebViewClient} and progress / fullscreen video from {@link UnionWebChromeClient},
 * both reported to one {@link WebDelegate}.
 */
public class UnionWebView extends WebView {
    private LandingWebViewClient landingClient;
    private UnionWebChromeClient chromeClient;

    public UnionWebView(Context context) {
        super(context);
        init();
    }

    public UnionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UnionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        landingClient = new LandingWebViewClient();
        chromeClient = new UnionWebChromeClient(this);
        setWebViewClient(landingClient);
        setWebChromeClient(chromeClient);
    }

    public void setWebDelegate(WebDelegate delegate) {
        landingClient.setDelegate(delegate);
        chromeClient.setDelegate(delegate);
    }

    @Override
    public void destroy() {
        landingClient.clearDelegate();
        chromeClient.destroy();
        super.destroy();
    }
}
