/*
 * Holds the app details shown in the download dialog and builds them from a JSON object in parse.
 * The optString and optInt calls turn missing keys into empty strings and 0. The JSON keys "perms"
 * and "desc" map to permissions and PermissionItem.description. permissions is left null when the
 * array is missing or empty, and parse does not fill reserved, permissionUrl, scene or sourceType.
 */
package com.zennora.business.core.common.dnldapp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadAppInfo {

    public String name;
    public String version;
    public String appName;
    public String developer;
    public String privacy;
    /**
     * DownloadDialogView checks this for 1 and 2. Any other value, including the default 0, shows
     * the permission list.
     */
    public int allInPrivacy;
    public String prePrivacy;
    public String funcDescUrl;
    /**
     * Null when the JSON had no non-empty "perms" array.
     */
    public List<PermissionItem> permissions;

    /**
     * parse does not set this field or the next one.
     */
    public String reserved;
    public String permissionUrl;
    /**
     * The request scene the ad came from.
     */
    public String scene;
    /**
     * Where the app info came from: 2 the network SDK, 3 the Wifi SDK without Adx.
     */
    public int sourceType;

    public static class PermissionItem {
        public String name;
        public String description;
    }

    /**
     * Returns null only for a null input. Otherwise every field read here gets a value, even if
     * the key is absent.
     */
    public static DownloadAppInfo parse(JSONObject jo) {
        if (jo == null) return null;
        DownloadAppInfo info = new DownloadAppInfo();
        info.name = jo.optString("name");
        info.version = jo.optString("version");
        info.appName = jo.optString("appName");
        info.developer = jo.optString("developer");
        info.privacy = jo.optString("privacy");
        info.allInPrivacy = jo.optInt("allInPrivacy");
        info.prePrivacy = jo.optString("prePrivacy");
        info.funcDescUrl = jo.optString("funcDescUrl");
        JSONArray perms = jo.optJSONArray("perms");
        // An empty array is treated like a missing one, so permissions stays null rather than
        // becoming an empty list.
        if (perms != null && perms.length() > 0) {
            List<PermissionItem> permissions = new ArrayList<>();
            for (int i = 0; i < perms.length(); i++) {
                JSONObject item = perms.optJSONObject(i);
                PermissionItem permissionItem = new PermissionItem();
                permissionItem.name = item.optString("name");
                permissionItem.description = item.optString("desc");
                permissions.add(permissionItem);
            }
            info.permissions = permissions;
        }
        return info;
    }

}
