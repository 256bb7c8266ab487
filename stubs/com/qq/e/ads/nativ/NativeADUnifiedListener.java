// Stand-in for the GDT (Tencent Youlianghui) ad SDK (com.qq.e), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;
import java.util.List;

public interface NativeADUnifiedListener {
    default void onADLoaded(List<NativeUnifiedADData> list) {}
    default void onNoAD(AdError adError) {}
}
