// Stand-in for the GDT (Tencent Youlianghui) ad SDK (com.qq.e), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    /**
     * Reports "no ad" through the listener.
     */
    public void loadAD() {
        if (listener != null) {
            listener.onError(new AdError(5004, "no ad"));
        }
    }

    public boolean isValid() {
        return false;
    }

    public void showAD() {
    }

    public int getECPM() {
        return 0;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExtraInfo() {
        return null;
    }
}
