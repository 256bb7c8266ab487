package com.jaltabex.lxy.adkit;

import android.app.Activity;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.adkit.config.KxAdBizType;
import com.jaltabex.lxy.adkit.manager.InterstitialLoadManager;
import com.jaltabex.lxy.adkit.view.inter.NearbyInterstitialHelper;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.IEventMonitor;
import com.jaltabex.lxy.sp.SPUtil;
import com.zennora.business.core.record.AdLinkRecorder;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.api.core.IProxyAdLoadManager;
import com.zennora.business.potocol.sdk.interstitial.WfInterstitialLoadListener;
import com.zennora.business.shell.sdk.WifiProAdManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;

/**
 * The nearby list's interstitial rules on a made config (first at item 1, 3 items apart, 2 a
 * day): a click past the first item asks the ad core for an interstitial; the daily cap and a
 * switched-off placement ask nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InterstitialRulesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** Whether the ad core was asked for an interstitial since the last call. */
    private static boolean asked() {
        ShadowLooper.idleMainLooper();
        boolean asked = Integer.valueOf(1).equals(AdLinkRecorder.getRecordMap().put("interstitial_exposure", 0));
        return asked;
    }

    private static boolean click(NearbyInterstitialHelper helper) {
        helper.onItemClick();
        helper.checkShow();
        return asked();
    }

    @Test
    public void loadsPastTheFirstItemUntilCapOrSwitchOff() {
        AdsSignedIn.as("710022", "Bo", "6d1f0a93c2b74e58");
        IAppManagerKt.getAppManager().getAdConfig().updateNearbyInterstitialConfig(true,
                "{\"unit_id\":\"inter_test\",\"limit_count\":2,\"show_position\":1,\"interval_count\":3}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        asked();

        NearbyInterstitialHelper nearby = new NearbyInterstitialHelper(page);
        assertEquals(false, click(nearby));
        assertEquals(true, click(nearby));
        nearby.checkShow();
        assertEquals("no new click, no new load", false, asked());

        // Two shown today: the cap holds.
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.AD, "key_ad_nearby_inter_lastest_show_time", System.currentTimeMillis());
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.AD, "key_ad_nearby_inter_show_count", 2);
        assertEquals(false, click(nearby));
        // Shown yesterday: today's count starts again (on the page opened anew).
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.AD, "key_ad_nearby_inter_lastest_show_time",
                System.currentTimeMillis() - 86_400_000L);
        NearbyInterstitialHelper again = new NearbyInterstitialHelper(page);
        click(again);
        assertEquals(true, click(again));

        IAppManagerKt.getAppManager().getAdConfig().updateNearbyInterstitialConfig(false, null);
        NearbyInterstitialHelper off = new NearbyInterstitialHelper(page);
        click(off);
        assertEquals(false, click(off));
    }

    @Test
    public void aShownAdsClicksAreReportedOnce() throws Exception {
        AdsSignedIn.as("710026", "Fe", "8c3a5e1d0b9f2746");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        Object monitor = IAppManagerKt.getAppManager().getMonitor();
        Field event = monitor.getClass().getDeclaredField("event");
        event.setAccessible(true);
        event.set(monitor, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IEventMonitor.class}, (p, m, a) -> {
            if (a != null && a[0] instanceof EventId) events.add(((EventId) a[0]).getValue());
            return null;
        }));
        List<IWifiInterstitialExpress.InterstitialInteractionListener> shown = new ArrayList<>();
        IProxyAdLoadManager core = WifiProAdManager.mAdLoader;
        // an ad core that has one ad for every request
        WifiProAdManager.mAdLoader = (IProxyAdLoadManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IProxyAdLoadManager.class}, (p, m, a) -> {
            ((WfInterstitialLoadListener) a[1]).onLoad((IWifiInterstitialExpress) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IWifiInterstitialExpress.class}, (q, n, b) -> {
                if (n.getName().equals("setInterstitialInteractionListener")) shown.add((IWifiInterstitialExpress.InterstitialInteractionListener) b[0]);
                return null;
            }));
            return null;
        });
        try {
            new InterstitialLoadManager(page, KxAdBizType.NEARBY, "inter_test", () -> Unit.INSTANCE).startLoad();
            shown.get(0).onClick(null);
            shown.get(0).onCreativeClick(null);
            shown.get(0).onClick(null);
        } finally {
            WifiProAdManager.mAdLoader = core;
        }
        assertEquals(1, events.stream().filter("kx_ads_click"::equals).count());
    }
}
