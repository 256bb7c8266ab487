/*
 * Serves as a self-contained express ad whose view, icon, package, scene id and interaction type
 * are filled in through setters, not loaded from a wrapped ad. When the app wires views through
 * registerViewForInteraction, a tap launches the stored package and forwards the tap to the given
 * listener. setExtraInfo keeps the map and passes it on to every non-null ad in nativeList.
 */
package com.zennora.business.core.natives.express;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.click.ClickDebounceListener;
import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.utils.AppInfoUtils2;
import com.zennora.business.core.utils.AppLauncher;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.IWifiNativeExpress;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressAd extends NativeAdProxy implements IWifiNativeExpress {

    public String adSceneId;
    public String appIcon;
    public String packageName;
    public HashMap<String, Object> extraInfo;
    public View expressView;
    public int interactionType;

    public List<IWifiNative> nativeList;

    public ExpressAd() {
        // No ad is passed to the proxy, so all data here comes from this class's own fields.
        super(null);
    }

    public void setNativeList(List<IWifiNative> nativeList) {
        this.nativeList = nativeList;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setPackageName(String pkg) {
        this.packageName = pkg;
    }

    @Override
    public String getAdSceneId() {
        return adSceneId;
    }

    @Override
    public String getAppIcon() {
        return appIcon;
    }

    @Override
    public String getAppName() {
        // The name is looked up on each call from packageName with the app-wide context, not
        // stored.
        return AppInfoUtils2.getAppName(TCoreApp.sContext, packageName);
    }

    @Override
    public View getExpressView(Context paramContext) {
        AdLogUtils.log("getExpressView");
        return expressView;
    }

    @Override
    public int getInteractionType() {
        return interactionType;
    }

    @Override
    public View getNativeExpressView(Context paramContext) {
        return null;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean isReady() {
        // Always reports ready, because the express view is supplied through setExpressView and
        // nothing is loaded.
        return true;
    }

    @Override
    public void registerViewForInteraction(ViewGroup viewgroup, List<View> clickView, FrameLayout.LayoutParams layoutparams, NativeInteractionListener wifiNativeInteractionListener, List<View> creativeView, List<View> closeView, Map<String, Object> map) {
        // One handler serves all three view lists, so creative, click and close views all launch
        // the package and report onClick.
        View.OnClickListener onClickListener = v -> onExpressClick(wifiNativeInteractionListener, v);
        bindClickListeners(creativeView, onClickListener);
        bindClickListeners(clickView, onClickListener);
        bindClickListeners(closeView, onClickListener);
    }

    private void onExpressClick(NativeInteractionListener wifiNativeInteractionListener, View v) {
        AppLauncher.launchApp(TCoreApp.sContext, getPackageName());
        if (wifiNativeInteractionListener != null) {
            wifiNativeInteractionListener.onClick(v);
        }
    }

    private void bindClickListeners(List<View> viewList, View.OnClickListener onClickListener) {
        if (viewList == null || viewList.size() == 0) {
            return;
        }
        // Each list gets its own ClickDebounceListener, so repeated taps are filtered within one
        // list but not between lists.
        ClickDebounceListener listener = new ClickDebounceListener(onClickListener);
        for (View view : viewList) {
            if (view == null) continue;
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void setExpressView(View contentView) {
        AdLogUtils.log("setExpressView");
        this.expressView = contentView;
    }

    public void setInteractionType(int i) {
        this.interactionType = i;
    }

    public void setAdSceneId(String s) {
        this.adSceneId = s;
    }

    @Override
    public void setExtraInfo(HashMap<String, Object> hashMap) {
        this.extraInfo = hashMap;
        try {
            // The catch is outside the loop, so an exception from one ad stops the map from
            // reaching the ads after it; the map is stored first either way.
            if (nativeList != null && !nativeList.isEmpty()) {
                for (IWifiNative wifiNativeAd : nativeList) {
                    if (wifiNativeAd != null) {
                        wifiNativeAd.setExtraInfo(hashMap);
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public HashMap<String, Object> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public void setNativeExpressInteractionListener(Context context, NativeExpressInteractionListener nativeExpressInteractionListener) {

    }

    @Override
    public int getSlotType() {
        // Always returns 1, whatever interactionType holds.
        return 1;
    }
}
