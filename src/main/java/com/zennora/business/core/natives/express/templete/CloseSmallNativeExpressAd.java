/*
 * A small native express ad template with a close control. It inflates its own layout and wires
 * the dislike view to the base close path, which notifies the listener and then the wrapped ad.
 */
package com.zennora.business.core.natives.express.templete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.natives.INativeParams;

public class CloseSmallNativeExpressAd extends NativeExpressSmallView {

    public CloseSmallNativeExpressAd(INativeParams params, IWifiNative ad) {
        super(params, ad);
    }

    @Override
    public void bindCloseButton() {
        super.bindCloseButton();
        // The guard leaves the close action unwired when the base binding found no dislike view.
        if (dislikeView != null) {
            dislikeView.setOnClickListener(this::onCloseClicked);
        }
    }

    private void onCloseClicked(View view) {
        close(rootView);
    }

    @Override
    public View createExpressView(int expressType) {
        // With no context, this returns no view, which happens when the ad was built with null
        // params.
        if (context == null) return null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated with no parent, so it gets no layout params from a container until
        // the caller attaches it.
        View view = inflater.inflate(R.layout.wf_union_layout_native_express_with_close_small, null, false);
        return view;
    }

}
