/*
 * Reads the app_settings feature object and passes its parts to the static setters of
 * AdConfigStatic, so other code reads the values from there rather than from this object. parse
 * hands five sub-values to five private parsers. Each parser takes its sub-value as text,
 * re-parses it as JSON and swallows any failure, so a malformed section leaves its own
 * AdConfigStatic values untouched while the sections after it still run. getInstance returns the
 * instance registered with ConfigurationManager, or a fresh unregistered one before registration.
 */
package com.zennora.business.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.zennora.business.core.utils.JsonArrayUtils;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.model.BudgetFilter;
import com.zennora.business.potocol.sdk.base.utils.model.GuideImg;
import com.zennora.business.potocol.sdk.base.utils.model.GuideInfo;
import com.zennora.business.potocol.sdk.base.utils.model.GuideMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Advertising application settings model.
 */
public class AppSettingConfig extends BaseConfig {
    /**
     * Feature id under which this parser is registered in ConfigurationManager; it is also the log
     * tag for every message here.
     */
    public static final String KEY_APP_SETTINGS = "app_settings";

    public static final String KEY_SPLASH = "splash";
    public static final String KEY_NET_CHECK_TIMEOUT = "net_check_timeout";
    public static final String KEY_BLOCK_RATIO = "block_ratio";
    public static final String KEY_NET_CHECK_TYPE = "net_check_type";

    public static final String KEY_WIFI_LIST = "wifi_list";
    /**
     * Has the same text, "sw", as KEY_SWITCH; the two are read from different nested objects,
     * wifi_list and baseAdMaterial.
     */
    public static final String KEY_WIFI_LIST_SWITCH = "sw";
    public static final String KEY_NETWORK_TYPE = "network_type";
    public static final String KEY_ICON_CHANGE_DEFAULT = "iconChangeDefault";
    public static final String KEY_EXPRESS_CHANGE_SDK_TYPE = "express_change_sdk_type";
    public static final String KEY_EXPRESS_CHANGE_ACTION_TYPE = "express_change_action_type";
    public static final String KEY_SCENE_ADVANCE = "scene_advance";
    public static final String KEY_BUDGET_FILTER = "budget_filter";

    public static final String KEY_BUDGET_SCENE_ID = "budget_scene_id";
    public static final String KEY_BUDGET_ACTION_TYPE = "budget_action_type";
    public static final String KEY_BUDGET_SDK_TYPE = "budget_sdk_type";
    public static final String KEY_BUDGET_BLACK_LIST = "budget_black_list";

    public static final String KEY_BASE_AD_MATERIAL = "baseAdMaterial";
    public static final String KEY_SWITCH = "sw";
    public static final String KEY_INTERVAL = "interval";
    public static final String KEY_OPEN_STYLE = "openStyle";

    public static final String KEY_LOGIN_GUIDE = "loginGuide";
    public static final String KEY_UNLOGIN_GUIDE = "unloginGuide";


    /**
     * Looks up the parser registered under app_settings whose class is exactly this one. When none
     * is registered yet, as on the first call from loadAllConfigs, it returns a new instance that
     * ConfigurationManager does not hold.
     */
    public static AppSettingConfig getInstance(Context context) {
        AppSettingConfig config = ConfigurationManager.getInstance(context).getParser(KEY_APP_SETTINGS, AppSettingConfig.class);
        return config == null ? new AppSettingConfig() : config;
    }


    /**
     * Called by ConfigStore for the app_settings entry; fromServer is only logged. optString
     * yields the text of a nested object or array, or an empty string when the key is missing,
     * which each parser treats as nothing to do. Each parser calls its own set of setters, so
     * their order here does not change the result.
     */
    @Override
    public void parse(JSONObject json, boolean fromServer) {
        if (AdLogUtils.check()) {
            AdLogUtils.log(KEY_APP_SETTINGS, "AppSettingConfig json:" + json + " fromServer: " + fromServer);
        }

        if (json == null) return;
        parseNetCheck(json.optString(KEY_SPLASH));
        parseExpressChange(json.optString(KEY_WIFI_LIST));
        parseAdvancedSceneIds(json.optString(KEY_SCENE_ADVANCE));
        parseBudgetFilters(json.optString(KEY_BUDGET_FILTER));
        parseGuideInfo(json.optString(KEY_BASE_AD_MATERIAL));

    }


    private void parseNetCheck(String content) {
        if (TextUtils.isEmpty(content)) return;
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Defaults when a key is missing: a timeout of 2000 and a block ratio of 0.
            // net_check_type is passed to JsonArrayUtils as it is, and is null when absent.
            int netCheckTimeout = jsonObject.optInt(KEY_NET_CHECK_TIMEOUT, 2000);
            int blockRatio = jsonObject.optInt(KEY_BLOCK_RATIO, 0);
            JSONArray netCheckTypeArr = jsonObject.optJSONArray(KEY_NET_CHECK_TYPE);
            List<Integer> netCheckTypeList = JsonArrayUtils.toList(netCheckTypeArr, Integer.class);
            // All three values are computed before any setter runs, so a parse failure above
            // leaves the previous splash settings intact instead of half updated.
            AdConfigStatic.setSplashBlockRatio(blockRatio);
            AdConfigStatic.setNetCheckTimeout(netCheckTimeout);
            AdConfigStatic.setNetCheckType(netCheckTypeList);

            if (AdLogUtils.check()) {
                AdLogUtils.log(KEY_APP_SETTINGS, "netCheckTimeout: " + netCheckTimeout + "\nblockRatio: " + blockRatio + "\nnetCheckType: " + netCheckTypeList);
            }
        } catch (Throwable ignored) {
        }
    }

    private void parseExpressChange(String content) {
        if (TextUtils.isEmpty(content)) return;
        try {
            JSONObject jsonObject = new JSONObject(content);
            // optBoolean gives false when iconChangeDefault is missing or is not a boolean.
            boolean iconChangeDefault = jsonObject.optBoolean(KEY_ICON_CHANGE_DEFAULT);
            // Express change is on unless sw is present and not 1. A missing sw falls back to 1,
            // giving true; sw 0 gives false.
            boolean supportExpressChange = jsonObject.optInt(KEY_WIFI_LIST_SWITCH, 1) == 1;
            JSONArray networkTypeArray = jsonObject.optJSONArray(KEY_NETWORK_TYPE);
            List<Integer> networkTypeList = JsonArrayUtils.toList(networkTypeArray, Integer.class);
            JSONArray sdkTypeArray = jsonObject.optJSONArray(KEY_EXPRESS_CHANGE_SDK_TYPE);
            List<Integer> sdkTypeList = JsonArrayUtils.toList(sdkTypeArray, Integer.class);
            JSONArray actionTypeArray = jsonObject.optJSONArray(KEY_EXPRESS_CHANGE_ACTION_TYPE);
            List<Integer> actionTypeList = JsonArrayUtils.toList(actionTypeArray, Integer.class);

            // The switch and the three lists are published together, and only after every array
            // has been converted.
            AdConfigStatic.setIconChangeDefault(iconChangeDefault);
            AdConfigStatic.setSupportExpressChangeSdkTypes(sdkTypeList);
            AdConfigStatic.setSupportExpressChangeActionTypes(actionTypeList);
            AdConfigStatic.setSupportExpressChange(supportExpressChange);
            AdConfigStatic.setSupportNetworkTypes(networkTypeList);
            if (AdLogUtils.check()) {
                AdLogUtils.log(KEY_APP_SETTINGS, "support ExpressChange SdkTypes: " + sdkTypeList + "\nsupport ExpressChange ActionTypes: " + actionTypeList + "\nisIconChangeDefault: " + iconChangeDefault);
            }
        } catch (Throwable ignored) {
        }
    }

    private void parseAdvancedSceneIds(String content) {
        if (TextUtils.isEmpty(content)) return;
        try {
            // scene_advance must be an array. If its text is an object or malformed, JSONArray
            // throws and the stored scene ids stay as they were.
            JSONArray jsonArray = new JSONArray(content);
            List<String> sceneIdsList = JsonArrayUtils.toList(jsonArray, String.class);
            AdConfigStatic.setAdvancedSceneIds(sceneIdsList);
            if (AdLogUtils.check()) {
                AdLogUtils.log(KEY_APP_SETTINGS, "advancedSceneIds: " + sceneIdsList);
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Builds one BudgetFilter per element of the budget_filter array and publishes the whole list
     * at once.
     */
    private void parseBudgetFilters(String content) {
        if (TextUtils.isEmpty(content)) return;
        try {
            JSONArray budgetFlowControlArr = new JSONArray(content);
            // Elements are requested as strings, and each one is re-parsed below as a JSON object.
            List<String> budgetFiltersArr = JsonArrayUtils.toList(budgetFlowControlArr, String.class);
            CopyOnWriteArrayList<BudgetFilter> getBudgetFilters = null;
            // A null or empty list skips publishing entirely, so the earlier filters in
            // AdConfigStatic are kept, not cleared.
            if (budgetFiltersArr != null && !budgetFiltersArr.isEmpty()) {
                getBudgetFilters = new CopyOnWriteArrayList<>();
                for (String s : budgetFiltersArr) {
                    // Empty elements are skipped. A non-empty element that is not a JSON object
                    // throws, which ends the loop before setBudgetFilters, so one bad element
                    // discards the whole new list.
                    if (TextUtils.isEmpty(s)) continue;
                    JSONObject budgetJson = new JSONObject(s);
                    JSONArray sceneIds = budgetJson.optJSONArray(KEY_BUDGET_SCENE_ID);
                    List<String> sceneIdsList = JsonArrayUtils.toList(sceneIds, String.class);
                    JSONArray actionTypes = budgetJson.optJSONArray(KEY_BUDGET_ACTION_TYPE);
                    List<Integer> actionTypesList = JsonArrayUtils.toList(actionTypes, Integer.class);
                    JSONArray sdkTypes = budgetJson.optJSONArray(KEY_BUDGET_SDK_TYPE);
                    List<Integer> sdkTypesList = JsonArrayUtils.toList(sdkTypes, Integer.class);
                    JSONArray blackList = budgetJson.optJSONArray(KEY_BUDGET_BLACK_LIST);
                    List<String> blackListList = JsonArrayUtils.toList(blackList, String.class);
                    // Each filter holds four separate lists (scene ids, action types, sdk types
                    // and a black list), each read from its own key of the element.
                    BudgetFilter budgetFlow = new BudgetFilter();
                    budgetFlow.setSceneIds(sceneIdsList);
                    budgetFlow.setActionTypes(actionTypesList);
                    budgetFlow.setSdkTypes(sdkTypesList);
                    budgetFlow.setBlackList(blackListList);
                    getBudgetFilters.add(budgetFlow);
                }
                // Published once, after all elements parsed. A CopyOnWriteArrayList lets readers
                // iterate over a snapshot even if the list is modified afterwards.
                AdConfigStatic.setBudgetFilters(getBudgetFilters);
            }
            if (AdLogUtils.check()) {
                if (getBudgetFilters != null && !getBudgetFilters.isEmpty()) {
                    for (BudgetFilter budgetFlowControl : getBudgetFilters) {
                        AdLogUtils.log(KEY_APP_SETTINGS, "SceneIds: " + budgetFlowControl.getSceneIds() + " SdkTypes: " + budgetFlowControl.getSdkTypes() + " BlackList: " + budgetFlowControl.getBlackList() + " ActionTypes: " + budgetFlowControl.getActionTypes());
                    }
                } else {
                    // Reached when no filter was built, so this logs null, or an empty list when
                    // every element was an empty string.
                    AdLogUtils.log(KEY_APP_SETTINGS, "budgetFilters: " + getBudgetFilters);
                }
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Reads baseAdMaterial into one GuideInfo and publishes it only when the whole object has
     * parsed.
     */
    private void parseGuideInfo(String content) {
        if (TextUtils.isEmpty(content)) return;
        try {
            JSONObject obj = new JSONObject(content);
            GuideInfo guideInfo = new GuideInfo();
            // The guide is open unless sw is present and not 1. The interval falls back to 1800
            // when absent.
            guideInfo.setOpen(obj.optInt(KEY_SWITCH, 1) == 1);
            guideInfo.setInterval(obj.optInt(KEY_INTERVAL, 1800));
            guideInfo.setSupportOpenStyles(JsonArrayUtils.toList(obj.optJSONArray(KEY_OPEN_STYLE), Integer.class));
            // Login and logged-out materials come from separate arrays; either may be null when
            // its array is missing or empty.
            guideInfo.setLoginDta(parseGuideMaterials(KEY_LOGIN_GUIDE, obj));
            guideInfo.setUnloginData(parseGuideMaterials(KEY_UNLOGIN_GUIDE, obj));
            AdConfigStatic.setGuidInfo(guideInfo);
            if (AdLogUtils.check()) {
                AdLogUtils.log(KEY_APP_SETTINGS, "guideInfo: " + guideInfo);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns null for a missing or empty array, and otherwise one GuideMaterial per object
     * element. Non-object elements are skipped, so an array holding only non-objects returns an
     * empty list, not null.
     */
    private List<GuideMaterial> parseGuideMaterials(String key, JSONObject jsonObject) {
        if (TextUtils.isEmpty(key) || jsonObject == null) return null;
        try {
            JSONArray jsonArray = jsonObject.optJSONArray(key);
            if (jsonArray == null || jsonArray.length() <= 0) return null;
            List<GuideMaterial> materialList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item == null) continue;
                GuideMaterial material = new GuideMaterial();
                // Missing string fields become empty strings, missing ints 0 and missing booleans
                // false, through the opt* defaults.
                material.setScene(item.optString("scene"));
                material.setDeeplinkUrl(item.optString("deeplinkUrl"));
                material.setLandingUrl(item.optString("landingUrl"));
                material.setBaseAdType(item.optInt("baseAdType"));
                material.setClickType(item.optInt("clickType"));
                material.setRotateTitle(item.optString("rotateTitle"));
                material.setRotateDesc(item.optString("rotateDesc"));
                material.setRotateAngle(item.optInt("rotateAngle"));
                material.setRotateForbidClick(item.optBoolean("rotateForbidClick"));
                JSONArray imgs = item.optJSONArray("imgs");
                // setImgs is called only when imgs has elements. Null image entries are skipped,
                // so the list can be shorter than the array.
                if (imgs != null && imgs.length() > 0) {
                    List<GuideImg> imgList = new ArrayList<>();
                    for (int j = 0; j < imgs.length(); j++) {
                        JSONObject img = imgs.optJSONObject(j);
                        if (img == null) continue;
                        GuideImg guideImg = new GuideImg();
                        guideImg.setUrl(img.optString("url"));
                        guideImg.setMd5(img.optString("md5"));
                        imgList.add(guideImg);
                    }
                    material.setImgs(imgList);
                }
                materialList.add(material);
            }
            return materialList;
        } catch (Throwable ignored) {
        }
        return null;
    }


}
