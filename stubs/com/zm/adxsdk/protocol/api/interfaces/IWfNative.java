// Stand-in for the Wifi Adx SDK (com.zm.adxsdk), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.zm.adxsdk.protocol.api.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zm.adxsdk.protocol.api.WfVideoOption;

import java.util.List;

public interface IWfNative extends IWfAdvert {
    View getVideoView(Context context, WfVideoOption option);

    View getExpressView(Context context);

    View getTwinsView(Context context);

    IWfAdvert getTwinsAdvert();

    View renderShakeView(Context context, int width, int height, int dpWidth, IWfShakeListener listener);

    void setNativeInteractionListener(ViewGroup container, List<View> creativeViews, List<View> clickViews,
                                      List<View> closeViews, View dislikeView, NativeInteractionListener listener);

    void setNativeExpressListener(NativeExpressInteractionListener listener);

    void setTwinsInteractionListener(WfTwinsInteractionListener listener);
}
