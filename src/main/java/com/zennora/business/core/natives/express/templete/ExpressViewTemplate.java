/*
 * Base for templates that build their own card view. Setting a load listener checks the context,
 * creates the view for viewType, hands it to the ad, and then calls renderContent. show is tied to
 * the view's window attachment, not to rendering. Subclasses supply getAds, createView and
 * renderContent.
 */
package com.zennora.business.core.natives.express.templete;

import android.view.View;

import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.natives.INativeParams;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;

import java.util.ArrayList;

public abstract class ExpressViewTemplate extends ExpressAdBase {

    public int viewType;
    public View expressView;

    public ExpressViewTemplate(INativeParams params, IWifiNative wifiNative) {
        super(params, wifiNative);
    }

    public abstract ArrayList<IWifiNative> getAds();

    public abstract View createView(int expressType);

    public abstract void renderContent();

    @Override
    public void setExpressListener(WfNativeExpressLoadListener expressListener) {
        super.setExpressListener(expressListener);
        if (context == null) {
            // A null context fails with code 1, before any view is created.
            notifyLoadFailed(1, "activity is null!");
            return;
        }
        expressView = createView(viewType);
        if (expressView == null || wifiNative == null) {
            // Code 0 covers both a null created view and a missing ad.
            notifyLoadFailed(0, "expressType or ad data is null");
            return;
        }

        // add view to activity
        wifiNative.setExpressView(expressView);
        // show fires on every attach, so removing the view and adding it again reports another
        // show.
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                show(expressView);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        //渲染具体内容
        renderContent();
    }

}
