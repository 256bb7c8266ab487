/*
 * Shows a web page with a title, back button and progress bar. onCreateView binds the views,
 * attaches a WebDelegate that drives the progress bar from page events, and loads the url and
 * title from the arguments; reload repeats that load. Pause, resume and destroy are forwarded to
 * the web view, and the host handles back presses through goBack and closing through
 * OnCloseListener.
 */
package com.zennora.business.core.web;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennora.business.fataar.R;

public class LandingFragment extends Fragment {

    /**
     * Argument keys read by loadContent; the host must put the url and title under them before the
     * view is created.
     */
    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";

    public interface OnCloseListener {
        void onClose();
    }

    public ImageView backView;
    public TextView titleView;
    public ProgressBar progressBar;
    public UnionWebView webView;
    /**
     * Called when the back icon is tapped; if unset, the tap does nothing.
     */
    public OnCloseListener closeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wf_union_web_fragment, container, false);
        bindViews(view);
        return view;
    }

    private void onBackClicked(View v) {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView !=null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView !=null) {
            // Lets the web view pause work such as animations while the fragment is paused;
            // onResume resumes it.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView !=null) {
            webView.onResume();
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void reload() {
        loadContent();
    }

    private void bindViews(View view) {
        if (view == null) {
            return;
        }
        backView = view.findViewById(R.id.wf_landing_back_iv);
        titleView = view.findViewById(R.id.wf_landing_title_tv);
        progressBar = view.findViewById(R.id.wf_landing_pb);
        webView = view.findViewById(R.id.wf_landing_web_view);

        if (backView != null) {
            // The back icon closes through closeListener instead of stepping through page history.
            backView.setOnClickListener(this::onBackClicked);
        }

        if (webView != null) {
            // Page start shows the bar, progress values set it, and finish or error hide it; each
            // step tolerates a missing bar.
            webView.setWebDelegate(new WebDelegate() {
                @Override
                public void onProgressChanged(int progress) {
                    if (progressBar != null) {
                        progressBar.setProgress(progress);
                    }
                }

                @Override
                public void onPageStarted() {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReceivedError() {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageFinished() {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Loading runs last so the delegate is in place before the first page events arrive.
        loadContent();
    }

    private void loadContent() {
        Bundle arguments = getArguments();
        if (arguments !=null) {
            String url = arguments.getString(URL_KEY);
            String title = arguments.getString(TITLE_KEY);
            // A null or empty url skips loading, but the title is still set, even to null.
            if (!TextUtils.isEmpty(url)) {
                if (webView != null) {
                    webView.loadUrl(url);
                }
            }
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    /**
     * Returns true only when there was page history to step back through, so on false the host
     * falls back to its own back handling.
     */
    public boolean goBack() {
        boolean canGoBack = false;
        if (webView != null) {
            canGoBack = webView.canGoBack();
            if (canGoBack) {
                webView.goBack();
            }
        }
        return canGoBack;
    }
}
