package com.zennora.business.core.natives;

import android.text.TextUtils;
import android.view.View;

import com.zennora.business.core.utils.RandomUtils;
import com.zennora.business.core.view.InterceptClickView;
import com.zennora.business.potocol.api.IWifiNative;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The "speed up" card of download ads: the first tap on the card is taken by the intercept layer,
 * marks the ad as sped up for the session and is passed on to the card's listener.
 */
public class NativeAdController {
    private static final Set<String> sRegistered = Collections.synchronizedSet(new HashSet<>());

    private IWifiNative wifiNative;
    private View clickTarget;
    private View.OnClickListener viewListener;

    /**
     * Only download ads get the speed-up card.
     */
    public boolean isTemplateAllowed(IWifiNative ad) {
        return ad != null && (ad.isDownload() || ad.getInteractionType() == 4);
    }

    /**
     * Marks an ad (by identifier) as sped up for the session.
     */
    public static void registerCode(String adIdentifier) {
        if (!TextUtils.isEmpty(adIdentifier)) {
            sRegistered.add(adIdentifier);
        }
    }

    public static boolean isRegistered(String adIdentifier) {
        return !TextUtils.isEmpty(adIdentifier) && sRegistered.contains(adIdentifier);
    }

    /**
     * The shown speed-up progress of an ad, 60 to 89 percent, fixed per ad for the session.
     */
    public static int getCodeWeight(String adIdentifier) {
        int key = adIdentifier != null ? adIdentifier.hashCode() : 0;
        return RandomUtils.getCachedRandomInt(key, 60, 30);
    }

    /**
     * An ad is known by its package name, else its title.
     */
    private static String identifierOf(IWifiNative ad) {
        if (ad == null) {
            return "";
        }
        if (!TextUtils.isEmpty(ad.getPackageName())) {
            return ad.getPackageName();
        }
        return ad.getTitle() != null ? ad.getTitle() : "";
    }

    public void setNative(IWifiNative ad) {
        this.wifiNative = ad;
    }

    public void setClickTarget(View target) {
        this.clickTarget = target;
    }

    public void setViewListener(View.OnClickListener listener) {
        this.viewListener = listener;
    }

    public void bindInterceptView(InterceptClickView view) {
        if (view == null) {
            return;
        }
        view.setInterceptListener(v -> {
            String id = identifierOf(wifiNative);
            if (!TextUtils.isEmpty(id)) {
                sRegistered.add(id);
            }
            if (viewListener != null) {
                viewListener.onClick(clickTarget != null ? clickTarget : v);
            }
        });
    }
}
