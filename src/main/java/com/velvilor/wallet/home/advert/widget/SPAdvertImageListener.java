package com.velvilor.wallet.home.advert.widget;

import com.velvilor.wallet.home.bean.SPAdvertDetail;

/**
 * Told when the detail of an advert is available; id is the advert's ad code.
 */
public interface SPAdvertImageListener {
    void onLoadSuccess(String id, SPAdvertDetail detail);
}
