/*
 * Picks the ad server base URL at class load from a test flag read by reflection from the logging
 * SDK, and holds fixed event-name lists used to classify tracked events.
 */
package unnamed;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.Arrays;
import java.util.List;

public class AdxConfig {

    public static final String baseUrl;
    public static final boolean testEnv = readTestEnv();

    /**
     * Any reflection failure or a non-Boolean value yields false, so the production URL is the
     * fallback.
     */
    public static boolean readTestEnv() {
        try {
            Object testEnv = ReflectionUtils.getStaticField(AdLogUtils.class, "TEST_ENV");
            if (testEnv instanceof Boolean) {
                return (boolean) (Boolean) testEnv;
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    static {
        // testEnv is already assigned here because its initializer comes before this block in the
        // source.
        if (testEnv) {
            baseUrl = "http://ads-pre.example";
        } else {
            baseUrl = "https://ads-prod.example";
        }
    }

    public static final List<String> thirdSdkEvents = Arrays.asList("da_thirdsdk_showcallback", "md_sdk_strategy_req",
            "md_sdk_strategy_req_result", "da_thirdsdk_content", "da_thirdsdk_parse", "da_thirdsdk_bid",
            "da_thirdsdk_bidstart", "da_thirdsdk_req", "md_sdk_ad_req", "da_thirdsdk_adfilter", "da_thirdsdk_click",
            "da_thirdsdk_noparse", "da_thirdsdk_timeout", "da_thirdsdk_noshow");
    public static final List<String> inventoryEvents = Arrays.asList("da_ad_ori_inventory", "da_ad_inventory_show_x",
            "da_ad_inventory_show");

    /**
     * Exact, case-sensitive list lookup; isTrackedEvent is true when either list matches.
     */
    public static boolean isThirdSdkEvent(String event) {
        return thirdSdkEvents.contains(event);
    }

    public static boolean isInventoryEvent(String event) {
        return inventoryEvents.contains(event);
    }

    public static boolean isTrackedEvent(String event) {
        return isThirdSdkEvent(event) || isInventoryEvent(event);
    }

}
