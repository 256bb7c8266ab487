package com.zennora.business.core.strategy.cache;

import com.jaltabex.lxy.core.AppBinding;
import com.zennora.business.component.gdt.core.GdtNativeAd;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The ad cache of a bidding load: loaded ads either bid in the running request or, when they come
 * too late for it, go straight to the cache; at the request's end the ads left from bidding go back
 * to the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** A GDT native ad of ad code c1 as its loader fills it: strategy, price, request id. */
    private static AbstractAds gdtAd(String requestId, int ecpm) {
        AdStrategy strategy = new AdStrategy();
        strategy.setAdCode("c1");
        strategy.setAdSdkType(5);
        strategy.setAdSceneType(1);
        GdtNativeAd ad = new GdtNativeAd();
        ad.setAdStrategy(strategy);
        ad.setEcpm(ecpm);
        ad.setSdkRequestId(requestId);
        return ad;
    }

    // Fault: the request's end replaced the ad code's cached set with its bid set, dropping the ad cached before.
    @Test
    public void requestEndKeepsTheAdCodesCachedAds() {
        AdCacheManager cache = new AdCacheManager();
        AbstractAds late = gdtAd("req-b", 100);
        AbstractAds bidding = gdtAd("req-a", 200);
        cache.addLoadedAds("c1", List.of(late), true, false, false);
        cache.addLoadedAds("c1", List.of(bidding), false, false, false);

        cache.logRequestEnd();

        assertEquals(List.of(bidding, late), List.copyOf(cache.getAllCachedAds()));
    }

    // Fault: the bid comparator never ranked an ad equal to itself, so the cache could not find an invalid ad to drop it.
    @Test
    public void requestEndDropsAnInvalidCachedAd() {
        AdCacheManager cache = new AdCacheManager();
        AbstractAds valid = gdtAd("req-a", 200);
        AbstractAds invalid = gdtAd("req-b", 100);
        invalid.getAdStrategy().setAdSdkType(2);
        cache.addLoadedAds("c1", List.of(valid, invalid), false, false, true);

        cache.logRequestEnd();

        assertEquals(List.of(valid), List.copyOf(cache.getAllCachedAds()));
    }
}
