/*
 * Serves two web-plugin actions for recommended contacts: fetching the recommendation list and
 * reporting the landing-page status (enter, exit or ignore). exec stores the caller's callback in
 * mCallback and dispatches on the action and the "status" argument. Each status handler calls the
 * contacts request object, only logs any exception, and then sends a success reply. The list fetch
 * is asynchronous. Its callback is captured at request time, and the JSON string it receives is
 * deserialized into ContactRequestsVo objects and reshaped into a JSONArray of plain field objects
 * for the page.
 */
package com.jaltabex.lxy.webplugin.general;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.vo.ContactRequestsVo;
import com.jaltabex.lxy.sp.SPUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContactRequestListener;
import unnamed.DebugLog;
import unnamed.JsonUtils2;
import unnamed.JsonResultHolder;
import unnamed.IntentUtils;

/**
 * @Desc 智能联系人
 */
public class EnhancedContactPlugin extends SubPlugin {
    public static final String TAG = "EnhancedContactPlugin";
    /**
     * Replaced on every exec call, so replies go to whichever callback was stored last. The list
     * result that arrives later goes to the callback captured when the list was requested.
     */
    private JsonResultHolder mCallback;

    @Override
    public void initSupportAction() {
        // These strings must match the ones exec compares against, or the action is not
        // dispatched.
        supportActions.add("getEnhancedContactList");
        supportActions.add("enhancedContactStatus");
    }

    @Override
    public void exec(String action, JSONObject args, JsonResultHolder callbackContext) {
        DebugLog.log("EnhancedContactPlugin_" + action + "_args", args == null ? "null" : args.toString());
        // Stored before dispatch because every handler below replies through mCallback.
        this.mCallback = callbackContext;
        if ("getEnhancedContactList".equals(action)) {
            getEnhancedContactList();
        } else if ("enhancedContactStatus".equals(action) && args != null) {
            String status = args.optString("status");
            if ("enter".equals(status)) {
                enterEnhancedLandingPage();
            } else if ("exit".equals(status)) {
                exitEnhancedLandingPage();
            } else if ("ignore".equals(status)) {
                enhancedContactOnIgnore();
            } else {
                // Also reached for a missing "status" key, since optString then returns an empty
                // string.
                mCallback.notifyResult(makeInvalidArgsMsg());
            }
        }
    }

    /**
     * 推荐联系人忽略
     */
    private void enhancedContactOnIgnore() {
        try {
            Global.getAppManager().getContactsRequest().enhancedContactOnIgnore();
            // The hosting activity is finished after the ignore is reported and before the
            // landing-page exit is recorded.
            mCordovaInterface.getActivity().finish();

            Global.getAppManager().getContactsRequest().exitEnhancedLandingPage();

            // The flag is stored per user, because the key is built with appendUid. It defaults to
            // false, so the feedback screen opens whenever no flag has been saved.
            boolean hasFeedback = SPUtil.INSTANCE.getBoolean(SPUtil.SCENE.CONTACT, IntentUtils.appendUid("key_contact_enhanced_has_feedback"), false);
            if (!hasFeedback) {
                // 没有提交过反馈，弹出反馈
                Intent intent = Global.getAppManager().getIntentHandler().getEnhancedRecommendFeedbackIntent();
                int request = 0;
                // Request code 0 is used, with this plugin passed as the receiver of the activity
                // result.
                mCordovaInterface.startActivityForResult(this, intent, request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success is reported even if a step above threw, because the catch only logs.
        mCallback.notifyResult(makeDefaultSucMsg());
    }

    private void enterEnhancedLandingPage() {
        try {
            Global.getAppManager().getContactsRequest().enterEnhancedLandingPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replies with success whether or not the call above threw.
        mCallback.notifyResult(makeDefaultSucMsg());
    }

    private void exitEnhancedLandingPage() {
        try {
            Global.getAppManager().getContactsRequest().exitEnhancedLandingPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCallback.notifyResult(makeDefaultSucMsg());
    }

    private void getEnhancedContactList() {
        // Captured so the asynchronous listener answers the exec call that asked for the list,
        // even if a later exec replaces mCallback first.
        final JsonResultHolder callback = mCallback;
        try {
            Global.getAppManager().getContactsRequest().getEnhancedContactList(new ContactRequestListener() {
                @Override
                public void onResult(int code, String data) {
                    // Only code 0 is success. Any other code gets the error message with no data.
                    if (code == 0) {
                        try {
                            JSONObject result = makeDefaultSucMsg();
                            // A JSONException during conversion becomes an empty array, so "data"
                            // is always present on success.
                            result.put("data", resultGetEnhancedContactList(data));
                            callback.notifyResult(result);
                            DebugLog.log("EnhancedContactPlugin_getEnhancedContactList_ret", result.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.notifyResult(makeErrorArgsMsg());
                        }
                    } else {
                        callback.notifyResult(makeErrorArgsMsg());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only when starting the request throws synchronously.
            mCallback.notifyResult(makeErrorArgsMsg());
        }
    }

    /**
     * 处理智能联系人接口返回结果
     */
    @SuppressWarnings("unchecked")
    private JSONArray resultGetEnhancedContactList(String data) {
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so the deserializer
            // builds ContactRequestsVo entries.
            Type listType = new TypeToken<ArrayList<ContactRequestsVo>>() {
            }.getType();
            List<ContactRequestsVo> list = (List<ContactRequestsVo>) JsonUtils2.fromJson(data, listType);
            // A null or empty list falls through to an empty array rather than null.
            if (list != null && list.size() > 0) {
                JSONArray array = new JSONArray();
                for (ContactRequestsVo vo : list) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", vo.fromUid);
                    jsonObject.put("headIconUrl", vo.fromHeadIcon);
                    jsonObject.put("showName", vo.getFormatShowName());
                    jsonObject.put("sourceType", vo.sourceType);
                    jsonObject.put("tag", vo.enhancedTag);
                    jsonObject.put("recommendText", vo.recommendText);
                    jsonObject.put("readStatus", vo.readStatus);
                    // True only when getIsFriend returns 2. For example, 1 gives false.
                    jsonObject.put("isFriend", vo.getIsFriend() == 2);
                    // Sent as a number, not a boolean: acceptStatus 2 gives 1, and any other value
                    // gives 0.
                    jsonObject.put("isWaitVerify", vo.acceptStatus == 2L ? 1 : 0);
                    jsonObject.put("userInfo", vo.userInfo);
                    jsonObject.put("exid", vo.getExidFromUserInfo());
                    jsonObject.put("gender", vo.getGenderFromUserInfo());
                    jsonObject.put("requestType", vo.requestType);
                    array.put(jsonObject);
                }
                return array;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Exceptions from fromJson other than JSONException are not caught here. They reach the
        // listener's catch, which replies with an error.
        return new JSONArray();
    }
}
