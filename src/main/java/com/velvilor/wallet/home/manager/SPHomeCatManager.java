/*
 * Forwards home-page analytics events to SPAnalyUtils: impressions and clicks for grid and head
 * buttons, failures to show the enter or exit advert, and logged-in versus guest user counts. The
 * methods keep no state. Each one turns bean fields and positions into string arguments, using the
 * application context from SPContextProvider, or the context passed in for the advert and
 * login-count methods. Int positions become text by string concatenation, so 3 is sent as "3".
 * Only the login count is handed off to SPThreadPoolManager; every other call runs on the caller's
 * thread.
 */
package com.velvilor.wallet.home.manager;

import android.content.Context;

import com.velvilor.core.other.SPContextProvider;
import com.velvilor.core.other.SPThreadPoolManager;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.velvilor.wallet.home.advert.SPAdvertHelper;
import com.velvilor.wallet.home.advert.util.SPAdvertCache;
import com.velvilor.wallet.home.bean.SPAdvertDetail;
import com.velvilor.wallet.home.bean.SPHomeImageType;
import com.velvilor.wallet.home.bean.SPSubApp;
import com.velvilor.wallet.home.homepage.bean.SPApplicationBean;

import java.util.List;

public class SPHomeCatManager {

    public static void homeGridButtonShow(SPSubApp homeButton, int index, String moduleName) {
        SPAnalyUtils.catButtonShow(SPContextProvider.getInstance().getApplication(),
                homeButton.name,
                homeButton.orderBy,
                index + "",
                moduleName,
                homeButton.subTitle);
    }

    /**
     * The reported icon depends on iconShowType. For INDEX_ICON it checks the same id-plus-suffix
     * key under which SPHomeCommonHelper.homeSubAppsSkip stores the first tap time. If
     * SPAdvertCache.isNaturalDayCacheExpire reports the key expired, indexIconUrl is reported and
     * the stored time is cleared; otherwise iconUrl is reported. ACTIVITY_ICON reports
     * activityIconUrl, and any other type reports iconUrl.
     */
    public static void homeButtonEvent(SPSubApp homeButton, int position) {
        String icon;
        if (SPHomeImageType.INDEX_ICON.getType().equals(homeButton.iconShowType)) {
            String key = homeButton.id + "home5.0.28";
            if (SPAdvertCache.isNaturalDayCacheExpire(key)) {
                icon = homeButton.indexIconUrl;
                SPAdvertCache.clearTime(key);
            } else {
                icon = homeButton.iconUrl;
            }
        } else if (SPHomeImageType.ACTIVITY_ICON.getType().equals(homeButton.iconShowType)) {
            icon = homeButton.activityIconUrl;
        } else {
            icon = homeButton.iconUrl;
        }
        SPAnalyUtils.addButtonEvent(SPContextProvider.getInstance().getApplication(),
                homeButton.name,
                homeButton.orderBy,
                position + "",
                icon,
                homeButton.subAppTypeUrl);

    }

    /**
     * position must be a valid index into mPermissions. The order argument is sent as an empty
     * string because SPApplicationBean is not read for one here.
     */
    public static void homeHeadButtonShow(List<SPApplicationBean> mPermissions, int position) {
        SPAnalyUtils.catButtonShow(SPContextProvider.getInstance().getApplication(),
                mPermissions.get(position).elementName,
                "",
                position + "",
                mPermissions.get(position).iconUrl,
                mPermissions.get(position).subTitle);
    }

    /**
     * Unlike the SPSubApp overload, this one sends moduleName in the last argument, where that
     * overload sends subAppTypeUrl.
     */
    public static void homeButtonEvent(SPApplicationBean permission, int position, String moduleName) {
        SPAnalyUtils.addButtonEvent(SPContextProvider.getInstance().getApplication(),
                permission.elementName,
                permission.orderBy + "",
                position + "",
                permission.iconUrl,
                moduleName);

    }

    /**
     * The reasons are checked in a fixed order: adverNull, then advertIsExit, then goToAdvert.
     * Only the first true flag is reported, and nothing is reported if all three are false. For
     * example, adverNull and goToAdvert both true logs only the first reason string.
     */
    public static void showEnterAdvertDot(Context context, boolean adverNull, boolean goToAdvert, boolean advertIsExit, SPAdvertDetail advertDetail) {
        if (adverNull) {
            dotEnterAdvertShowFail(context, "维护页", advertDetail);
            return;
        }
        if (advertIsExit) {
            dotEnterAdvertShowFail(context, "退出已展示", advertDetail);
            return;
        }
        if (goToAdvert) {
            dotEnterAdvertShowFail(context, "已发生跳转", advertDetail);
        }
    }

    /**
     * If advertDetail is null, url, actionUrl and adCode stay empty strings, and the failure is
     * still logged under the enter advert id.
     */
    public static void dotEnterAdvertShowFail(Context con, String failDec, SPAdvertDetail advertDetail) {
        String url = "";
        String actionUrl = "";
        String adCode = "";

        if (advertDetail != null) {
            url = advertDetail.getImgUrl();
            actionUrl = advertDetail.landingUrl;
            adCode = advertDetail.adCode;
        }
        SPAnalyUtils.addAdvertShowFail(con, SPAdvertHelper.ADVERT_HOME_ENTER_ID, failDec, url, actionUrl, adCode);
    }

    /**
     * This matches dotEnterAdvertShowFail except that it logs under the exit advert id.
     */
    public static void dotExitAdvertShowFail(Context con, String failDec, SPAdvertDetail advertDetail) {
        String url = "";
        String actionUrl = "";
        String adCode = "";
        if (advertDetail != null) {
            url = advertDetail.getImgUrl();
            actionUrl = advertDetail.landingUrl;
            adCode = advertDetail.adCode;
        }
        SPAnalyUtils.addAdvertShowFail(con, SPAdvertHelper.ADVERT_HOME_EXIT_ID, failDec, url, actionUrl, adCode);
    }

    public static void catLoginUserCount(Context context, boolean isLogin) {
        // The count is logged on a pool thread, so the caller does not wait. The work uses the
        // context and isLogin values as they were captured at call time.
        SPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (isLogin) {
                    SPAnalyUtils.catLoginUserCount(context);
                } else {
                    SPAnalyUtils.catNoLoginUserCount(context);
                }
            }
        });

    }

}
