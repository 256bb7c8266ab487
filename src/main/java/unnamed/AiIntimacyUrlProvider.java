package unnamed;

import com.jaltabex.lxy.core.Global;

/**
 * Addresses of the web pages the app opens in its browser, all under the configured web host
 * (IUrlConfig.webUrl). Each call reads the host again, so a changed host config is followed.
 * getReportUrl ends with "?", because callers append the query ("uid=...") straight after it.
 */
public final class AiIntimacyUrlProvider {

    private AiIntimacyUrlProvider() {
    }

    private static String page(String path) {
        return Global.getAppManager().getConfig().getUrlConfig().getWebUrl() + path;
    }

    /** The wallet home page. */
    public static String getUrl() {
        return page("/wallet/index.html");
    }

    /** The wallet page opened from the given entry, e.g. "mime" for the mine tab. */
    public static String getWalletUrl(String from) {
        return page("/wallet/index.html?from=" + (from == null ? "" : from));
    }

    public static String getAiIntimacyUrl() {
        return page("/ai/intimacy.html");
    }

    public static String getAiIntimateCircleRuleUrl() {
        return page("/ai/intimate-circle-rule.html");
    }

    public static String getAiUsageUrl() {
        return page("/agreement/ai-usage.html");
    }

    public static String getCompetence() {
        return page("/agreement/competence.html");
    }

    public static String getExpressList() {
        return page("/agreement/express-list.html");
    }

    public static String getSharedList() {
        return page("/agreement/shared-list.html");
    }

    /** The user agreement shown at login. */
    public static String getLicenseUrl() {
        return page("/agreement/license.html");
    }

    /** The privacy policy shown at login and in the privacy dialog. */
    public static String getPrivacyUrl() {
        return page("/agreement/privacy.html");
    }

    public static String getUserAuthUrl() {
        return page("/agreement/user-auth.html");
    }

    public static String getTeenagersAgreementUrl() {
        return page("/agreement/teenagers.html");
    }

    public static String getTeenagersModeFeedBackUrl() {
        return page("/help/teenagers-feedback.html");
    }

    public static String getRealNameUrl() {
        return page("/agreement/real-name.html");
    }

    public static String getHelpAppealsUrl() {
        return page("/help/appeals.html");
    }

    public static String getHelpFeedbackUrl() {
        return page("/help/feedback.html");
    }

    public static String getReportUrl() {
        return page("/report/index.html?");
    }

    public static String getRewardTaskUrl() {
        return page("/task/reward.html");
    }

    public static String getTBoxExchangeUrl() {
        return page("/tbox/exchange.html");
    }

    public static String getLittleSecRecommendUrl() {
        return page("/little-sec/recommend.html");
    }

    public static String getLittleSecExpiredUrl() {
        return page("/little-sec/expired.html");
    }
}
