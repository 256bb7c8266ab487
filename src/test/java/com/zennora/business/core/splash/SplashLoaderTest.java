package com.zennora.business.core.splash;

import com.zennora.business.component.gdt.core.GdtSplashAd;
import com.zennora.business.core.strategy.AdStrategy2;
import com.zennora.business.potocol.sdk.IAdParams;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.PreloadConfig;
import com.zennora.business.potocol.sdk.splash.WfSplashAdListener;
import com.zennora.business.shell.sdk.splash.SplashParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

/**
 * A cold splash load that shows its ad itself ends the cold splash preload cycle once, whatever
 * the load brings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SplashLoaderTest {

    @After
    public void dropPreloadConfig() {
        AdConfigStatic.preloadConfigs.remove(PreloadConfig.COLD_SPLASH_REQUEST_END);
    }

    /** How often the request-end preload runs when the strategy's load returns these ads. */
    private static int requestEndsAfterLoading(List<?> ads) {
        int[] requestEnds = new int[1];
        AdConfigStatic.preloadConfigs.put(PreloadConfig.COLD_SPLASH_REQUEST_END, new CopyOnWriteArrayList<PreloadConfig>() {
            @Override
            public Iterator<PreloadConfig> iterator() {
                requestEnds[0]++;
                return super.iterator();
            }
        });
        AdStrategy2 strategy = (AdStrategy2) Proxy.newProxyInstance(AdStrategy2.class.getClassLoader(),
                new Class<?>[]{AdStrategy2.class}, (proxy, method, args) -> {
                    ((AdLoadCallBack) args[1]).onSuccess(ads);
                    return null;
                });
        SplashLoader loader = new SplashLoader() {
            @Override
            public AdStrategy2 getStrategy(IAdParams params) {
                return strategy;
            }
        };
        loader.loadSplashAd(new SplashParams.Builder().setAdSenseId("splash").build(), (WfSplashAdListener) null);
        return requestEnds[0];
    }

    // Fault: an ad loaded with no activity to show it in returned before the request end.
    @Test
    public void adLoadedWithNoActivityEndsTheRequest() {
        assertEquals(1, requestEndsAfterLoading(List.of(new GdtSplashAd())));
    }

    // Fault: an empty result ended the request in its failure and again after it.
    @Test
    public void emptyResultEndsTheRequestOnce() {
        assertEquals(1, requestEndsAfterLoading(List.of()));
    }
}
