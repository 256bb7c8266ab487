package com.velvilor.wallet.home.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One entry (grid button) of the wallet home. subAppType says how subAppTypeUrl is opened: H5 (a
 * web page), NATIVE (an intent action inside the app) or APPLET (any other scheme, by ACTION_VIEW).
 */
public class SPSubApp implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String subTitle;
    public String iconUrl;
    public String indexIconUrl;
    public String activityIconUrl;
    /** Which icon shows: see SPHomeImageType. */
    public String iconShowType;
    public String orderBy;
    public String subAppType;
    public String subAppTypeUrl;
    /** "WIFI_WEB" opens the host's browser; anything else the wallet's own. */
    public String h5Type;
    /** "Y" when the entry needs a wallet login. */
    public String needLogin;
    /** "1" when a no-duty notice applies, naming noDutyCompany. */
    public String noDuty;
    public String noDutyCompany;

    /**
     * Fills subAppType from the url when the server left it empty: http(s) is H5, a url with
     * another scheme is APPLET, and a bare action name is NATIVE.
     */
    public static void setSubAppType(SPSubApp subApp) {
        if (subApp == null || !TextUtils.isEmpty(subApp.subAppType) || TextUtils.isEmpty(subApp.subAppTypeUrl)) {
            return;
        }
        String url = subApp.subAppTypeUrl;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            subApp.subAppType = "H5";
        } else if (url.contains("://")) {
            subApp.subAppType = "APPLET";
        } else {
            subApp.subAppType = "NATIVE";
        }
    }
}
