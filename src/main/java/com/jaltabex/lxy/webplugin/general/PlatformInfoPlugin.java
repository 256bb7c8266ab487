/*
 * Answers web-page requests for the signed-in account, contact profile, device and build details,
 * and runs a third-party authorization flow. exec picks a branch by action name and reads state
 * from Global's app manager. It fills a data object under the success message from SubPlugin and
 * hands it to the result holder, and names it does not handle go to the parent. The authorize
 * branch returns before any result exists, because AuthCodeFlow reports later through one of four
 * listener callbacks.
 */
package com.jaltabex.lxy.webplugin.general;

import android.os.Build;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.webplugin.general.view.AuthCodeFlow;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackgroundHelper;
import unnamed.JsonResultHolder;
import unnamed.JsonUtils2;

public class PlatformInfoPlugin extends SubPlugin {
    /**
     * Keys of the data object that the authorize action returns on success.
     */
    private final static String CODE_KEY = "authCode";
    private final static String EXPIRES_IN_KEY = "expiresIn";

    /**
     * Wraps the code and lifetime passed to AuthCodeFlow.onSuccess in a success message, shaped as
     * data {authCode, expiresIn}.
     */
    private JSONObject buildAuthorizeResult(final String code, final int expiresIn){
        JSONObject result = makeDefaultSucMsg();
        JSONObject data = new JSONObject();
        try {
            data.put(CODE_KEY, code);
            data.put(EXPIRES_IN_KEY, expiresIn);
            result.put(DATA, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void exec(String action, final JSONObject args, final JsonResultHolder callbackContext) {
        // Login state is read once, up front. When logged out, uid stays null, and org.json's put
        // removes a key whose value is null, so the uid, sessionId and token keys are left out of
        // the reply rather than sent as null.
        boolean isLogin = Global.getAppManager().getUser().getLogined();
        String uid = isLogin ? Global.getAppManager().getAccount().getAccountUid() : null;
        // The cached contact may be absent. When item is null, each profile field below falls back
        // to "" or 0, so the reply keeps the same profile keys either way.
        ContactInfoItem item = Global.getAppManager().getContact().getContactFromCache(uid);
        if ("getUserInfo".equals(action)) {
            String child1Sid = isLogin ? Global.getAppManager().getAccount().getAccountSid() : null;
            String token = isLogin ? Global.getAppManager().getAccount().getAccountToken() : null;

            JSONObject result = makeDefaultSucMsg();
            JSONObject data = new JSONObject();
            try {
                data.put("uid", uid);
                data.put("sessionId", child1Sid);
                data.put("token", token);

                data.put("name", item != null ? item.getNameForNick() : ""); //昵称
                data.put("headimgurl", item != null ? item.getIconURL() : "");
                data.put("gender", item != null ? item.getGender() : 0);
                data.put("age", item != null ? item.getAge() : 0);
                data.put("exid", item != null ? item.getExid() : "");
                // The ext value is sent as a JSON string, not as a nested object.
                data.put("ext", item != null ? JsonUtils2.toJsonString(item.getExt()) : "");
                result.put(DATA, data);
                callbackContext.notifyResult(result);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.notifyResult(makeErrorArgsMsg());
            }
        } else if ("getPlatformInfo".equals(action)) {
            JSONObject result = makeDefaultSucMsg();
            JSONObject data = new JSONObject();
            try {
                // These device fields come from the app's device info, while manufacturer and
                // brand below are read straight from android.os.Build.
                data.put("deviceId", Global.getAppManager().getDeviceInfo().getDeviceId());
                data.put("versionCode", Global.getAppManager().getDeviceInfo().getClientVersionCode());
                data.put("deviceName", Global.getAppManager().getDeviceInfo().getDeviceModel());
                data.put("platform", Global.getAppManager().getDeviceInfo().getOs());
                data.put("osVersion", Global.getAppManager().getDeviceInfo().getOsVersion());
                data.put("channelId", Global.getAppManager().getDeviceInfo().getChannelId());
                data.put("versionName", Global.getAppManager().getDeviceInfo().getClientVersionDesc());

                data.put("manufacturer", Build.MANUFACTURER);
                data.put("brand", Build.BRAND);

                result.put(DATA, data);
                callbackContext.notifyResult(result);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.notifyResult(makeErrorArgsMsg());
            }
        } else if ("getUserAgent".equals(action)) {

            JSONObject result = makeDefaultSucMsg();
            JSONObject data = new JSONObject();
            try {
                data.put("manufacturer", Build.MANUFACTURER);
                data.put("deviceName", Build.MODEL);
                data.put("os", "Android");
                data.put("osVersion", Build.VERSION.RELEASE);
                // Unlike the other branches, this one catches any Exception, so a failure while
                // reading resources or the background flag also yields the error message.
                data.put("background", BackgroundHelper.getBackground());
                data.put("versionCode", Global.getAppManager().getDeviceInfo().getClientVersionCode());
                data.put("versionName", Global.getAppManager().getDeviceInfo().getClientVersionDesc());
                data.put("locale", Locale.getDefault().toString());
                float f = Global.getAppShared().getApplication().getResources().getDisplayMetrics().density;
                // Density is cut to its integer part to test for a fraction. 2.75 gives 2, the
                // difference 0.75 is positive, and the value becomes "2.750000x", with Locale.US
                // keeping the decimal point a dot. 3.0 gives 3, there is no difference, and the
                // value is "3x".
                int density = (int) f;// 有小数部分时用 %fx，否则用 %dx
                if (f - density > 0){
                    data.put("density", String.format(Locale.US, "%fx", f));
                } else {
                    data.put("density", String.format("%dx", density));
                }
                result.put(DATA, data);
                callbackContext.notifyResult(result);
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.notifyResult(makeErrorArgsMsg());
            }

        } else if ("getValidateInfo".equals(action)) {
            try {
                JSONObject result = makeDefaultSucMsg();
                JSONObject data = new JSONObject();
                data.put("uid", uid);
                // Sends the same session fields as getUserInfo together with the device fields of
                // getPlatformInfo in one reply.
                data.put("sessionId", isLogin ? Global.getAppManager().getAccount().getAccountSid() : null);
                data.put("token", isLogin ? Global.getAppManager().getAccount().getAccountToken() : null);
                data.put("deviceId", Global.getAppManager().getDeviceInfo().getDeviceId());
                data.put("versionCode", Global.getAppManager().getDeviceInfo().getClientVersionCode());
                data.put("deviceName", Global.getAppManager().getDeviceInfo().getDeviceModel());
                data.put("platform", Global.getAppManager().getDeviceInfo().getOs());
                data.put("osVersion", Global.getAppManager().getDeviceInfo().getOsVersion());
                data.put("channelId", Global.getAppManager().getDeviceInfo().getChannelId());
                data.put("versionName", Global.getAppManager().getDeviceInfo().getClientVersionDesc());
                result.put(DATA, data);
                callbackContext.notifyResult(result);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.notifyResult(makeErrorArgsMsg());
            }
        } else if ("cancelAccount".equals(action)) {
            // Success is reported right after logout is requested, without waiting for any result
            // from it.
            Global.getAppManager().getAppHandler().logout(true);
            callbackContext.notifyResult(makeDefaultSucMsg());
        }else if ("authorize".equals(action)) {
            // optInt and optString return 0 and "" for missing keys, so absent arguments reach
            // AuthCodeFlow as those defaults instead of failing here.
            int mode = args.optInt("mode");
            String clientId = args.optString("clientId");
            String secret = args.optString("clientSecret");
            String appName = args.optString("appName");
            String appIcon = args.optString("appIcon");
            // Each listener callback maps one outcome to a message: cancel to user-cancel, deny to
            // permission-denied, fail to error, and success to the code payload.
            AuthCodeFlow flow = new AuthCodeFlow(mCordovaInterface.getActivity(), clientId, secret, appName, appIcon, new AuthCodeFlow.Listener() {
                @Override
                public void onCancel() {
                    callbackContext.notifyResult(makeUserCancelActionMsg());
                }

                @Override
                public void onDeny() {
                    callbackContext.notifyResult(makePermissionDeniedArgsMsg());
                }

                @Override
                public void onFail() {
                    callbackContext.notifyResult(makeErrorArgsMsg());
                }

                @Override
                public void onSuccess(String authCode, int expiresIn) {
                    callbackContext.notifyResult(buildAuthorizeResult(authCode, expiresIn));
                }
            });
            // The result holder is notified only from the listener, after request has started the
            // flow.
            flow.request(mode);
        } else {
            super.exec(action, args, callbackContext);
        }
    }

    @Override
    public void initSupportAction() {
        // These names must match the branches in exec; a name registered here without a branch
        // falls through to super.exec.
        supportActions.add("getUserInfo");
        supportActions.add("getPlatformInfo");
        supportActions.add("getUserAgent");
        supportActions.add("getValidateInfo");
        supportActions.add("cancelAccount");
        supportActions.add("authorize");
    }
}
