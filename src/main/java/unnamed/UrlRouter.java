package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.router.DeepLinkData;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.SCHEME;
import com.jaltabex.lxy.router.api.generate.app.PageLink;
import com.jaltabex.lxy.webview.Package;

/**
 * Opens in-app links:
 * <ul>
 * <li>http/https: the in-app browser;</li>
 * <li>kouxin://activity?page=CODE&amp;k=v...: a page chosen by its SCHEME code, the query
 * parameters becoming the page's params (see jumpActivity);</li>
 * <li>kouxin://ROUTER_ID/...: a router deep link, handed to the router manager.</li>
 * </ul>
 */
public final class UrlRouter {

    private static final String TAG = "UrlRouter";

    public static final String SCHEME_APP = "kouxin";
    public static final String HOST_ACTIVITY = "activity";
    public static final String PARAM_PAGE = "page";
    public static final String PARAM_FROM_PUSH = "from_third_push";
    public static final String PARAM_FROM_INIT = "from_init";
    public static final String PARAM_SHOW_MENU = "show_menu";

    private UrlRouter() {
    }

    private static boolean isWeb(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public static boolean canProcess(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (isWeb(scheme)) {
            return true;
        }
        if (!SCHEME_APP.equals(scheme) || TextUtils.isEmpty(uri.getHost())) {
            return false;
        }
        if (HOST_ACTIVITY.equals(uri.getHost())) {
            return SCHEME.Companion.value(uri.getQueryParameter(PARAM_PAGE)) != null;
        }
        return true;
    }

    public static boolean processUrl(Activity activity, String url, boolean showMenu, boolean fromInit) {
        return processUrl(activity, url, null, null, false, fromInit, showMenu);
    }

    public static boolean processUrl(Activity activity, String url, PushExtras urlProperty, ChatItem chatItem,
                                     boolean isFromThirdPush, boolean isFromInit, boolean showMenu) {
        if (activity == null || !canProcess(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        try {
            if (isWeb(uri.getScheme())) {
                activity.startActivity(Global.getAppManager().getWebview().getBrowserIntent(url, showMenu));
                return true;
            }
            if (HOST_ACTIVITY.equals(uri.getHost())) {
                ContentValues params = new ContentValues();
                for (String name : uri.getQueryParameterNames()) {
                    params.put(name, uri.getQueryParameter(name));
                }
                params.put(PARAM_FROM_PUSH, isFromThirdPush);
                params.put(PARAM_FROM_INIT, isFromInit);
                params.put(PARAM_SHOW_MENU, showMenu);
                return jumpActivity(activity, params, null, chatItem);
            }
            DeepLinkData deepLink = new DeepLinkData();
            deepLink.setDeeplink(url);
            deepLink.setActivity(activity);
            deepLink.setContext(activity);
            Global.getAppManager().getRouter().open(deepLink);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "processUrl failed: " + url, e);
            return false;
        }
    }

    /**
     * Opens the page whose code is in params["page"]. Returns false for an unknown or unsupported
     * code, leaving the caller free to fall back.
     */
    public static boolean jumpActivity(Activity activity, ContentValues params, Package webAppPackage, ChatItem chatItem) {
        if (activity == null || params == null) {
            return false;
        }
        SCHEME code = SCHEME.Companion.value(params.getAsString(PARAM_PAGE));
        if (code == null) {
            return false;
        }
        switch (code) {
            case A0211:
                return openUserDetail(activity, params);
            default:
                Log.w(TAG, "page not supported: " + code.getValue());
                return false;
        }
    }

    /**
     * a0211: uid (required), sourceType and action as built by SchemeManager.getUserDetailUrl.
     */
    private static boolean openUserDetail(Activity activity, ContentValues params) {
        String uid = params.getAsString("uid");
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        PageLink.UserDetailParam model = new PageLink.UserDetailParam();
        model.setUid(uid);
        model.setSourceType(toInt(params.getAsString("sourceType")));
        model.setFrom(toInt(params.getAsString("action")));
        IntentData data = new IntentData();
        data.setActivity(activity);
        data.setContext(activity);
        data.setPageId(PageLink.PAGE_ID.USER_DETAIL.getValue());
        data.setModel(model);
        Global.getAppManager().getRouter().open(data);
        return true;
    }

    private static int toInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
