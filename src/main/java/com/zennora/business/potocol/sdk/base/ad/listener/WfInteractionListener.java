package com.zennora.business.potocol.sdk.base.ad.listener;

import android.view.View;

/**
 * The interaction callbacks every ad type reports: click, creative click, show and show failure.
 */
public interface WfInteractionListener {
    void onClick(View view);

    void onCreativeClick(View view);

    void onShow();

    void onShowFail(int errCode, String errMsg);
}
