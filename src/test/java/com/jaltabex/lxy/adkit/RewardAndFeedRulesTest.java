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
import com.zennora.business.potocol.sdk.natives.WfNativeLoadListener;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdRewardListener;
import com.jaltabex.lxy.adkit.bean.RewardAdBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
}
