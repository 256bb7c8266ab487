package com.jaltabex.lxy.adkit;

import android.app.Activity;
import android.widget.FrameLayout;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.adkit.config.AdConfigManager;
import com.jaltabex.lxy.adkit.config.AdMomentsFeedConfig;
import com.jaltabex.lxy.adkit.config.KxAdBizType;
import com.jaltabex.lxy.adkit.manager.AdFeedLoadManager;
import com.jaltabex.lxy.adkit.view.reward.LZhuRewardHelper;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.IWifiReward;
import com.zennora.business.potocol.api.core.IProxyAdLoadManager;
import com.zennora.business.potocol.sdk.natives.WfNativeLoadListener;
import com.zennora.business.potocol.sdk.reward.WfRewardLoadListener;
import com.zennora.business.shell.sdk.WifiProAdManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdRewardListener;
import com.jaltabex.lxy.adkit.bean.RewardAdBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The reward and feed placements on made config: the config switches them, a feed config's
 * positions come from its JSON (a broken JSON leaves the placement on with its defaults), and a
 * load asked of the ad SDK (which has no ad) comes back to the caller as a failure.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RewardAndFeedRulesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void configSwitchesPlacementsAndNoAdComesBackAsFailure() {
        AdsSignedIn.as("710023", "Cy", "0e7a4c2f9b1d5836");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        IAppManagerKt.getAppManager().getAdConfig().updateLZhuRewardConfig(true, "{\"unit_id\":\"reward_test\"}");
        List<String> told = new ArrayList<>();
        LZhuRewardHelper reward = new LZhuRewardHelper(page,
                AdConfigManager.INSTANCE.getLZhuRewardConfig().getUnitId(), KxAdBizType.LZHU);
        reward.setAdRewardListener(new AdRewardListener() {
            public void onRewardLoaded(RewardAdBean item) { told.add("loaded"); }
            public void onAdInvalid() { told.add("invalid"); }
            public void onLoadFailed() { told.add("failed"); }
            public void onPageFinish(RewardAdBean item) { told.add("finish"); }
        });
        assertTrue(reward.isEnable());
        reward.loadAd();
        AppRun.until("reward answered", () -> !told.isEmpty());
        assertEquals(List.of("failed"), told);
        assertFalse(reward.isLoading());
        IAppManagerKt.getAppManager().getAdConfig().updateLZhuRewardConfig(false, "{\"unit_id\":\"reward_test\"}");
        assertFalse(reward.isEnable());

        IAppManagerKt.getAppManager().getAdConfig().updateMomentsFeedConfig(true,
                "{\"unit_id\":\"feed_test\",\"show_position\":2,\"interval_count\":5}");
        AdMomentsFeedConfig feed = AdConfigManager.INSTANCE.getMomentsFeedConfig();
        assertEquals("feed_test", feed.getUnitId());
        assertEquals(2, feed.getAdFirstItem());
        assertEquals(5, feed.getAdItemGap());
        List<String> failures = new ArrayList<>();
        new AdFeedLoadManager(page, KxAdBizType.FOUND, new WfNativeLoadListener() {
            public void onLoad(List<IWifiNative> adList) { failures.add("loaded"); }
            public void onLoadFailed(String code, String message) { failures.add("failed"); }
        }).loadAdWithCallback(new FrameLayout(page), feed.getUnitId(), feed.getPreloadCount());
        AppRun.until("feed answered", () -> !failures.isEmpty());
        assertEquals(List.of("failed"), failures);

        IAppManagerKt.getAppManager().getAdConfig().updateMomentsFeedConfig(true, "{broken");
        feed = AdConfigManager.INSTANCE.getMomentsFeedConfig();
        assertTrue(feed.isAdEnable());
        assertEquals(1, feed.getAdFirstItem());
        assertEquals(3, feed.getAdItemGap());
    }

    @Test
    public void aWatchedAdsRewardGoesToItsOwnBeanWhenAnotherHasLoaded() {
        AdsSignedIn.as("710025", "Ed", "5b2e8d0c7f4a1963");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<IWifiReward.RewardInteractionListener> ads = new ArrayList<>();
        IProxyAdLoadManager core = WifiProAdManager.mAdLoader;
        // an ad core that has one ad for every request
        WifiProAdManager.mAdLoader = (IProxyAdLoadManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IProxyAdLoadManager.class}, (p, m, a) -> {
            ((WfRewardLoadListener) a[1]).onLoad((IWifiReward) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IWifiReward.class}, (q, n, b) -> {
                if (n.getName().equals("setRewardInteractionListener")) ads.add((IWifiReward.RewardInteractionListener) b[0]);
                return null;
            }));
            return null;
        });
        List<RewardAdBean> loaded = new ArrayList<>();
        List<RewardAdBean> finished = new ArrayList<>();
        try {
            LZhuRewardHelper reward = new LZhuRewardHelper(page, "reward_test", KxAdBizType.LZHU);
            reward.setAdRewardListener(new AdRewardListener() {
                public void onRewardLoaded(RewardAdBean item) { loaded.add(item); }
                public void onAdInvalid() { }
                public void onLoadFailed() { }
                public void onPageFinish(RewardAdBean item) { finished.add(item); }
            });
            reward.loadAd();
            reward.loadAd();
            // the first ad is watched to its reward while the second waits
            ads.get(0).onRewardVerify(true, 1, null);
            ads.get(0).onClose();
        } finally {
            WifiProAdManager.mAdLoader = core;
        }
        assertSame(loaded.get(0), finished.get(0));
        assertTrue(loaded.get(0).isRewarded());
        assertFalse(loaded.get(1).isRewarded());
    }
}
