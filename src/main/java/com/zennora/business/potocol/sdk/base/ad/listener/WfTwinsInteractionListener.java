package com.zennora.business.potocol.sdk.base.ad.listener;

import android.view.View;

/**
 * Interaction callbacks of the companion (twins) ad shown beside a native ad. onMisClick returns
 * true when the click was taken as a mistaken one.
 */
public interface WfTwinsInteractionListener {
    boolean onMisClick();

    void onClick(View view);

    void onShow();

    void onShowFail(int code, String message);
}
