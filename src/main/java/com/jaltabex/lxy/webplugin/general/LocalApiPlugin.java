/*
 * Passes HTTP requests from the web page through the app's request manager and relays the outcome
 * as JSON to the caller's holder. "requestApi" uses the given URL as is. "requestGatewayApi"
 * prefixes the configured API base URL and uses an empty params object when none is given. Both
 * wrap a successful response under "data" in the success message, and put the exception under
 * "data" in the error message.
 */
package com.jaltabex.lxy.webplugin.general;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.tk.kernel.jvm.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonErrorParser;
import unnamed.JsonResultHolder;
import unnamed.RequestCallback;

/**
 * Handles only the two actions registered in initSupportAction; any other action gets no reply and
 * is not passed to SubPlugin.
 */
public class LocalApiPlugin extends SubPlugin {

    public static final String TAG = "LocalApiPlugin";

    @Override
    public void exec(String action, JSONObject args, final JsonResultHolder callbackContext) {
        // Logs the action and its arguments.
        Logger.info(TAG, action + "-" + args);
        if (action.equals("requestApi")) {
            String url = args.optString("url");
            // method is passed as an int to performRequestAsync; it defaults to 0 when missing.
            int method = args.optInt("method");
            // params can be null on this path, unlike requestGatewayApi, which replaces a missing
            // value with an empty object.
            JSONObject params = args.optJSONObject("params");
            Global.getAppManager().getRequestManager().performRequestAsync(url, method, params, new RequestCallback() {
                @Override
                public void onFail(Exception e) {

                    Logger.info(TAG, e.toString());
                    JSONObject errResObj = makeErrorArgsMsg();
                    try {
                        // The exception object itself is stored as the "data" value.
                        errResObj.put("data", e);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    callbackContext.notifyResult(errResObj);
                }

                @Override
                public void onSuccess(JSONObject response, JsonErrorParser resultCode) {
                    Logger.info(TAG, response.toString());
                    JSONObject sucResObj = makeDefaultSucMsg();
                    try {
                        sucResObj.put("data", response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackContext.notifyResult(sucResObj);
                }
            });
        } else if (action.equals("requestGatewayApi")) {
            // For example, a relative "url" of "/user/info" is appended to the configured API base
            // URL.
            String url = Global.getAppManager().getConfig().getUrlConfig().getApiUrl() + args.optString("url");
            int method = args.optInt("method");
            JSONObject params = args.optJSONObject("params");
            // Missing params become an empty object, so the request manager always receives a
            // non-null params object on this path.
            if (params == null) {
                params = new JSONObject();
            }
            Global.getAppManager().getRequestManager().performRequestAsync(url, method, params, new RequestCallback() {
                @Override
                public void onFail(Exception e) {

                    Logger.info(TAG, e.toString());
                    JSONObject errResObj = makeErrorArgsMsg();
                    try {
                        errResObj.put("data", e);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    callbackContext.notifyResult(errResObj);
                }

                @Override
                public void onSuccess(JSONObject response, JsonErrorParser resultCode) {
                    Logger.info(TAG, response.toString());
                    JSONObject sucResObj = makeDefaultSucMsg();
                    try {
                        sucResObj.put("data", response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackContext.notifyResult(sucResObj);
                }
            });
        }
    }

    @Override
    public void initSupportAction() {
        // Registers the action names that exec handles.
        supportActions.add("requestApi");
        supportActions.add("requestGatewayApi");
    }
}
