/*
 * Bridges web-page actions to the app's contact and friend services and sends JSON replies back
 * through a JsonResultHolder. exec reads the action name and its JSON arguments, then either
 * answers at once, starts an asynchronous service call, or launches an activity or permission
 * prompt. Each exec call stores its holder in mCallback. The asynchronous service paths copy that
 * holder into a local before calling out, so their reply goes to the right caller. The
 * activity-result and permission-result callbacks read mCallback itself, so they answer whichever
 * caller most recently ran exec.
 */
package com.jaltabex.lxy.webplugin.general;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.contact.bean.PhoneContactVo;
import com.jaltabex.lxy.contactrequest.AcceptFriendItemData;
import com.jaltabex.lxy.contactrequest.AcceptFriendResult;
import com.jaltabex.lxy.contactrequest.AddFriendItemData;
import com.jaltabex.lxy.contactrequest.AddFriendResult;
import com.jaltabex.lxy.contactrequest.InfoItemListener;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.imkit.chat.SelectSendActivity;
import com.jaltabex.lxy.permission.imp.PermissionWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonResultHolder;
import unnamed.JsonUtils2;
import unnamed.Logger2;
import unnamed.ServiceAccountChecker;

/**
 * Handles the contact actions registered in initSupportAction and passes any other action to
 * SubPlugin.
 */
public class ContactPlugin extends SubPlugin {
    public static final String TAG = "ContactPlugin";

    /**
     * Holder of the most recent exec call. It is overwritten on every call and read later by
     * onActivityResult and onRequestPermissionResult.
     */
    private JsonResultHolder mCallback;
    /**
     * Request code for SelectSendActivity. onActivityResult reacts only to this code.
     */
    private static final int REQUEST_SELECT_SEND_FRIENDS = 0;

    /**
     * Request code for the READ_CONTACTS prompt. onRequestPermissionResult compares against it to
     * resume the phone-contact upload.
     */
    private static final int PERMISSION_REQUEST_UPLOAD_CONTACT = 102;

    @Override
    public void exec(String action, JSONObject args, JsonResultHolder callbackContext) {
        // Logs the action and its arguments, writing the text "null" when no argument object was
        // passed.
        Logger2.debug(TAG + "_" + action + "_args", args == null ? "null" : args.toString());
        mCallback = callbackContext;
        // For the cases that check args, a null args object ends the call without any reply being
        // sent.
        switch (action) {
            case "addFriendRequest":
                if (args != null) {
                    JSONObject itemJson = args.optJSONObject("requestItem");
                    // requestType is read from the nested requestItem object, not from args, and
                    // stays 0 when requestItem is absent.
                    int requestType = 0;
                    if (itemJson != null) {
                        requestType = itemJson.optInt("requestType");
                    }
                    String uid = args.optString("uid");
                    String exid = args.optString("exid");
                    int subType = args.optInt("subType");//子分类
                    int sourceType = args.optInt("sourceType");
                    boolean isReverse = args.optBoolean("isReverse");
                    String info = args.optString("info");
                    String remark = args.optString("remark");
                    // The "remark" value is passed as the selfAlias parameter of the request
                    // method.
                    doAddFriendRequest(uid, exid, subType, requestType, sourceType, isReverse, info, remark);
                }
                break;
            case "applyFriendRequest":
                if (args != null) {
                    JSONObject itemJson = args.optJSONObject("requestItem");
                    int requestType = 0;
                    if (itemJson != null) {
                        requestType = itemJson.optInt("requestType");
                    }
                    String uid = args.optString("uid");
                    String exid = args.optString("exid");
                    int subType = args.optInt("subType");//子分类
                    int sourceType = args.optInt("sourceType");
                    boolean isReverse = args.optBoolean("isReverse");
                    String info = args.optString("info");
                    String remark = args.optString("remark");
                    doApplyFriendRequest(uid, exid, subType, requestType, sourceType, isReverse, info, remark);
                }
                break;

            case "acceptFriendRequest":
                if (args != null) {
                    String uid = args.optString("uid");
                    String rid = args.optString("rid");
                    int subType = args.optInt("subType");
                    int sourceType = args.optInt("sourceType");
                    doAcceptFriendRequest(uid, rid, subType, sourceType);
                }
                break;

            // Answered synchronously: the filtered friend array goes under "data", and any
            // exception produces the error-arguments reply instead.
            case "getFriendsList":
                try {
                    JSONObject response = makeDefaultSucMsg();
                    response.put("data", resultForFriendsList());
                    mCallback.notifyResult(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    mCallback.notifyResult(makeErrorArgsMsg());
                }
                break;

            case "selectSendFriends":
                if (args == null) {
                    break;
                }
                // Opens the friend picker; the reply is sent later from onActivityResult under
                // REQUEST_SELECT_SEND_FRIENDS.
                Intent intent = new Intent(mCordovaInterface.getActivity(), SelectSendActivity.class);
                int maxNum = args.optInt("maxNum");
                String actionUrl = args.optString("actionUrl");
                String actionTitle = args.optString("actionTitle");
                String actionBtn = args.optString("actionBtn");
                JSONObject traceJSONObject = args.optJSONObject("trace");
                intent.putExtra("maxNum", maxNum);
                intent.putExtra("actionTitle", actionTitle);
                intent.putExtra("actionBtn", actionBtn);
                intent.putExtra("actionUrl", actionUrl);
                // The trace object travels as its JSON string and is added only when present.
                if(traceJSONObject != null) {
                    intent.putExtra("trace", traceJSONObject.toString());
                }
                mCordovaInterface.startActivityForResult(this, intent, REQUEST_SELECT_SEND_FRIENDS);
                break;

            case "getContactInfo":
                if (args != null) {
                    String uid = args.optString("uid");
                    String exid = args.optString("exid");
                    doGetContactInfo(uid, exid);
                }
                break;

            case "goContactRequestSend":
                if (args != null) {
                    JSONObject itemJSONObject = args.optJSONObject("requestItem");
                    int subType = args.optInt("subType");
                    gotoContactRequestSend(itemJSONObject, subType);
                }
                break;

            case "getPhoneContactList":
                // Needs no arguments; it may first ask for the READ_CONTACTS permission before
                // anything is uploaded.
                doGetPhoneContactList();
                break;
            // Actions not handled here are delegated to the parent, and the method returns without
            // running the shared break path.
            default:
                super.exec(action, args, callbackContext);
                return;
        }
    }


    @Override
    public void initSupportAction() {
        // Registers the action names this plugin answers; they match the cases in exec.
        supportActions.add("goContactRequestSend");
        supportActions.add("getContactInfo");
        supportActions.add("addFriendRequest");
        supportActions.add("applyFriendRequest");
        supportActions.add("acceptFriendRequest");
        supportActions.add("getFriendsList");
        supportActions.add("selectSendFriends");
        supportActions.add("getPhoneContactList");
    }

    /**
     * Sends an apply-style friend request. At least one of uid or exid must be non-empty. The
     * service result becomes resultCode 0 on success and -1 otherwise, together with the service's
     * error message.
     */
    private void doApplyFriendRequest(final String uid, String exid, int subType, int requestType, int sourceType, boolean isReverse, String info, String selfAlias) {
        try {
            if (TextUtils.isEmpty(uid) && TextUtils.isEmpty(exid)) {
                mCallback.notifyResult(makeErrorArgsMsg());
            } else {
                // The five trailing fields are empty strings here, unlike gotoContactRequestSend,
                // which fills in the display name and icon.
                AddFriendItemData data = new AddFriendItemData(uid, exid, selfAlias, isReverse, requestType, sourceType, subType, "", "", "", "", "");
                // Captures the current holder so a later exec call cannot redirect this
                // asynchronous reply.
                final JsonResultHolder callback = mCallback;
                Global.getAppManager().getAddFriendRequest().applyFriendOnly(data, info, (AddFriendResult result) -> {
                    try {
                        JSONObject response = makeDefaultSucMsg();
                        JSONObject resultData = new JSONObject();
                        int resultCode = -1;
                        if (result.isSuccess()) {
                            resultCode = 0;
                        }
                        // The outer envelope is always the success message; the outcome is carried
                        // by data.resultCode.
                        resultData.put("resultCode", resultCode);
                        resultData.put("errorMsg", result.getErrMsg());
                        response.put("data", resultData);
                        callback.notifyResult(response);

                    } catch (Exception e) {
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            mCallback.notifyResult(makeErrorArgsMsg());
        }
    }

    /**
     * Sends an add-friend request that can end three ways. For example, if the service reports
     * that the target needs approval, isNeedApply gives resultCode 1. Success gives 0, and any
     * other failure gives -1.
     */
    private void doAddFriendRequest(final String uid, String exid, int subType, int requestType, int sourceType, boolean isReverse, String info, String selfAlias) {

        try {
            if (TextUtils.isEmpty(uid) && TextUtils.isEmpty(exid)) {
                mCallback.notifyResult(makeErrorArgsMsg());
            } else {
                AddFriendItemData data = new AddFriendItemData(uid, exid, selfAlias, isReverse, requestType, sourceType, subType, "", "", "", "", "");
                final JsonResultHolder callback = mCallback;
                Global.getAppManager().getAddFriendRequest().addFriendOnly(data, info, (AddFriendResult result) -> {

                    try {
                        JSONObject response = makeDefaultSucMsg();
                        JSONObject resultData = new JSONObject();
                        int resultCode = -1;
                        // Success is checked first, so a result that is both successful and
                        // need-apply reports 0.
                        if (result.isSuccess()) {
                            resultCode = 0;
                        } else if (result.isNeedApply()) {
                            resultCode = 1;
                        }
                        resultData.put("resultCode", resultCode);
                        resultData.put("errorMsg", result.getErrMsg());
                        response.put("data", resultData);
                        callback.notifyResult(response);

                    } catch (Exception e) {
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            mCallback.notifyResult(makeErrorArgsMsg());
        }
    }

    /**
     * Accepts an incoming friend request identified by rid. Only uid is required to be non-empty,
     * and rid may be empty. The reply carries resultCode 0 on success and -1 otherwise.
     */
    private void doAcceptFriendRequest(String uid, String rid, int subType, int sourceType) {
        try {
            if (TextUtils.isEmpty(uid)) {
                mCallback.notifyResult(makeErrorArgsMsg());
            } else {
                AcceptFriendItemData data = new AcceptFriendItemData(uid, rid, "", sourceType, subType, "");
                final JsonResultHolder callback = mCallback;
                Global.getAppManager().getAcceptFriendRequest().acceptFriendRequest(data, (AcceptFriendResult result) -> {
                    try {
                        JSONObject response = makeDefaultSucMsg();
                        JSONObject resultData = new JSONObject();
                        int resultCode = -1;
                        if (result.isSuccess()) {
                            resultCode = 0;
                        }
                        resultData.put("resultCode", resultCode);
                        resultData.put("errorMsg", result.getErrMsg());
                        response.put("data", resultData);
                        callback.notifyResult(response);

                    } catch (Exception e) {
                    }
                    // The callback type expects a return value, and null is returned.
                    return null;
                });
            }

        } catch (Exception e) {
            mCallback.notifyResult(makeErrorArgsMsg());
        }
    }

    /**
     * Builds the friends array from the display contact list. It skips null entries, service
     * accounts, cancelled accounts and the signed-in user's own entry.
     */
    private JSONArray resultForFriendsList() {
        JSONArray friendsList = new JSONArray();
        try {
            for (ContactInfoItem c : Global.getAppManager().getContact().getContactListForDisplay()) {
                // The self check compares both uid and exid through the account service.
                if (c != null && !ServiceAccountChecker.isServiceAccount(c) && !c.isCancellation() && !Global.getAppManager().getAccount().isSelf(c.getUid(), c.getExid())) {
                    JSONObject itemJson = new JSONObject();
                    itemJson.put("account", c.getAccount());
                    itemJson.put("headImgUrl", c.getBigIconURL());
                    itemJson.put("headIconUrl", c.getIconURL());
                    itemJson.put("birthday", c.getBirthday());
                    itemJson.put("city", c.getCity());
                    itemJson.put("country", c.getCountry());
                    itemJson.put("province", c.getProvince());
                    itemJson.put("exid", c.getExid());
                    itemJson.put("uid", c.getUid());
                    itemJson.put("sex", c.getGender());
                    itemJson.put("hobby", c.getHobby());
                    itemJson.put("nickname", c.getNameForNick());
                    itemJson.put("remarkName", c.getRemarkName());
                    itemJson.put("signature", c.getSignature());
                    // The ext value is serialized with JsonUtils2.toJson before it is stored.
                    itemJson.put("ext", JsonUtils2.toJson(c.getExt()));

                    friendsList.put(itemJson);
                }
            }
        } catch (JSONException e) {
            // On a JSONException the loop stops, and the entries added so far are still returned.
            e.printStackTrace();
        }
        return friendsList;
    }

    /**
     * Fetches one contact from the server. uid is required, while exid is passed through even when
     * it is empty. Only resultCode 0 produces a success reply; any other code gets the
     * error-arguments reply.
     */
    private void doGetContactInfo(String uid, String exid) {
        try {
            if (TextUtils.isEmpty(uid)) {
                mCallback.notifyResult(makeErrorArgsMsg());
            } else {
                final JsonResultHolder callback = mCallback;
                Global.getAppManager().getContact().getContactInfoFromServer(uid, exid, new InfoItemListener() {
                    @Override
                    public void onResponse(int resultCode, @Nullable ContactInfoItem result) {
                        if (resultCode == 0) {
                            try {
                                JSONObject response = makeDefaultSucMsg();
                                // resultForGetContactInfo can return null. With org.json, putting
                                // a null value removes the key, so "data" is then missing from the
                                // reply.
                                response.put("data", resultForGetContactInfo(result));
                                callback.notifyResult(response);
                                Logger2.debug(TAG + "_getContactInfo_ret", response.toString());
                            } catch (Exception e) {
                                callback.notifyResult(makeErrorArgsMsg());
                            }
                        } else {
                            callback.notifyResult(makeErrorArgsMsg());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.notifyResult(makeErrorArgsMsg());
        }
    }

    /**
     * Maps a contact to JSON with the same fields as the friends list plus isFriend, which is true
     * when the contact is not a stranger. Returns null for a null contact or when any put fails.
     */
    private JSONObject resultForGetContactInfo(ContactInfoItem c) {
        JSONObject item = null;
        try {
            if (c != null) {
                item = new JSONObject();
                item.put("account", c.getAccount());
                item.put("headImgUrl", c.getBigIconURL());
                item.put("headIconUrl", c.getIconURL());
                item.put("birthday", c.getBirthday());
                item.put("city", c.getCity());
                item.put("country", c.getCountry());
                item.put("province", c.getProvince());
                item.put("exid", c.getExid());
                item.put("uid", c.getUid());
                item.put("isFriend", !c.isStranger());
                item.put("sex", c.getGender());
                item.put("hobby", c.getHobby());
                item.put("nickname", c.getNameForNick());
                item.put("remarkName", c.getRemarkName());
                item.put("signature", c.getSignature());
                item.put("ext", JsonUtils2.toJson(c.getExt()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }

    /**
     * Opens the app's request-sending screen for the contact in itemJSONObject and replies with
     * success right after the launch call. A null itemJSONObject throws on the first optString,
     * and the catch sends the error-arguments reply.
     */
    private void gotoContactRequestSend(JSONObject itemJSONObject, int subType) {
        try {
            final String uid = itemJSONObject.optString("uid");
            final String exid = itemJSONObject.optString("exid");
            final String showName = itemJSONObject.optString("showName");
            final String headIconUrl = itemJSONObject.optString("headIconUrl");
            final int gender = itemJSONObject.optInt("gender");
            int sourceType = itemJSONObject.optInt("sourceType");
            int requestType = itemJSONObject.optInt("requestType");
            if (TextUtils.isEmpty(uid)) {
                mCallback.notifyResult(makeErrorArgsMsg());
            } else {
                // Unlike the request methods, this passes showName and headIconUrl through, always
                // sets isReverse to false, and leaves the alias empty.
                AddFriendItemData data = new AddFriendItemData(uid, exid, "", false, requestType, sourceType, subType, showName, headIconUrl, "", "", "");
                Global.getAppManager().getAddFriendRequest().gotoContactRequestSend(mCordovaInterface.getActivity(), data);
                mCallback.notifyResult(makeDefaultSucMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.notifyResult(makeErrorArgsMsg());
        }
    }

    /**
     * Runs the upload directly if READ_CONTACTS is already held. Otherwise it asks for the
     * permission and continues in onRequestPermissionResult. Exceptions here are only printed and
     * send no reply.
     */
    private void doGetPhoneContactList() {
        try {
            if(mCordovaInterface.hasPermission(Manifest.permission.READ_CONTACTS)) {
                doGetPhoneContactListImp();
            } else {
                mCordovaInterface.requestPermission(this, PERMISSION_REQUEST_UPLOAD_CONTACT, Manifest.permission.READ_CONTACTS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the phone-contact feature on if it is off, then uploads the phone contacts. The
     * asynchronous result is turned into data.phoneList entries of md5Phone, phone and name.
     */
    public void doGetPhoneContactListImp() {
        if (!Global.getAppManager().getPhoneContact().getEnable()) {
            Global.getAppManager().getPhoneContact().switchOn();
        }
        Global.getAppManager().getPhoneContact().getUploadedContactVo().size();
        final JsonResultHolder callback = mCallback;
        Global.getAppManager().getPhoneContact().uploadPhoneContact(result -> {
            try {
                JSONObject response = makeDefaultSucMsg();
                JSONArray phoneList = new JSONArray();
                // A null or empty result still produces a success reply with an empty phoneList.
                if (result != null && result.size() > 0) {
                    for (PhoneContactVo vo : result.values()) {
                        JSONObject item = new JSONObject();
                        item.put("md5Phone", vo.getMd5Phone());
                        // Spaces are removed from the local number, so "138 0000 0000" is sent as
                        // "13800000000".
                        item.put("phone", vo.getLocalPhone().replace(" ", ""));
                        item.put("name", vo.getLocalName());
                        phoneList.put(item);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("phoneList", phoneList);
                response.put("data", data);
                callback.notifyResult(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Answers the selectSendFriends call. With RESULT_OK it replies with data.message and
     * data.uids, taken from the "list" extra. Any other result code gets the user-cancel reply.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_SELECT_SEND_FRIENDS) {
            if (resultCode == Activity.RESULT_OK) {
                JSONObject response = makeDefaultSucMsg();
                JSONArray uids = new JSONArray();
                try {
                    String message = intent.getStringExtra("message");
                    ArrayList<ContactInfoItem> list = intent.getParcelableArrayListExtra("list");
                    JSONObject data = new JSONObject();
                    data.put("message", message);
                    // A null list throws here. The catch only prints the error, and the success
                    // reply is still sent, without data.
                    for (ContactInfoItem item : list) {
                        uids.put(item.getUid());
                    }
                    data.put("uids", uids);
                    response.put("data", data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCallback.notifyResult(response);
            } else {
                mCallback.notifyResult(makeUserCancelActionMsg());
            }
        }
    }

    /**
     * Resumes the phone-contact upload after the READ_CONTACTS prompt. Only the first grant result
     * is checked.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        if (requestCode == PERMISSION_REQUEST_UPLOAD_CONTACT) {
            boolean hasAllPermissions = grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED;
            if (hasAllPermissions) {
                doGetPhoneContactListImp();
            } else {
                // The denial reply is sent before any redirect. If Android reports that no
                // rationale should be shown, for example after the user chose not to be asked
                // again, the app details settings are opened.
                mCallback.notifyResult(makePermissionDeniedArgsMsg());
                boolean showPermissionTips = PermissionWrapper.Companion.shouldShowRequestPermissionRationale(mCordovaInterface.getActivity(), Manifest.permission.READ_CONTACTS);
                if(!showPermissionTips) {
                    Global.getAppManager().getAppHandler().jumpToAppDetailSetting();
                }
            }
        }
    }
}
