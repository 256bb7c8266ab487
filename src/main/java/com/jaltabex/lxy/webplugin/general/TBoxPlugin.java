/*
 * Serves two actions called from a hosted web page. "showOneKeyAddFriendsDialog" loads up to nine
 * people the user may know in the background, then shows a one-key add-friend dialog on the main
 * thread and answers the page with a retcode. "notifyTBoxStatus" posts a box event on the event
 * bus when biz is 0. Any other action goes to the parent class, and initSupportAction registers
 * both names.
 */
package com.jaltabex.lxy.webplugin.general;

import com.jaltabex.lxy.async.RxJavaReplace;
import com.jaltabex.lxy.contacts.manager.MayKnownContactLoadManager;
import com.jaltabex.lxy.database.vo.ContactRequestsVo;
import com.jaltabex.lxy.eventbus.EventBus;
import com.jaltabex.lxy.tbox.event.TBoxGetEvent;
import com.jaltabex.lxy.webplugin.tbox.OneKeyAddFriendDialog;
import com.jaltabex.lxy.webplugin.tbox.bean.OneKeyAddFriendItem;
import com.jaltabex.tk.kernel.jvm.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonResultHolder;
import unnamed.PluginContext;

public class TBoxPlugin extends SubPlugin {

    /**
     * Puts retcode in a data object inside the default success message. A JSON error is only
     * logged, so the caller still gets the success message, possibly with no data.
     */
    private JSONObject getOneKeyAddFriendResult(int retcode){
        JSONObject result = makeDefaultSucMsg();

        JSONObject data = new JSONObject();
        try {
            //0点击发送，-1点击关闭，-2不显示弹框
            data.put("retcode", retcode);
            result.put("data", data);
        } catch (JSONException e) {
            Logger.error(e);
        }

        return result;

    }

    private void handleShowOneKeyAddFriendsDialog(final JsonResultHolder callbackContext) {
        // ioAction builds the list in the background, and mainCallBack then receives that list to
        // build the UI.
        RxJavaReplace.Companion.subscribe(new RxJavaReplace.RxJavaReplaceRunnable<List<OneKeyAddFriendItem>>() {

            @Override
            public List<OneKeyAddFriendItem> ioAction() {
                List<OneKeyAddFriendItem> oneKeyAddFriendItems = new ArrayList<>();
                List<ContactRequestsVo> mayKnownList = MayKnownContactLoadManager.INSTANCE.getMayKnownList(true);
                if (mayKnownList != null && !mayKnownList.isEmpty()) {
                    // Keeps at most the first nine entries: a list of 20 yields items 0 to 8, and
                    // a list of 4 yields all 4.
                    List<ContactRequestsVo> subList = mayKnownList.subList(0, Math.min(9, mayKnownList.size()));
                    for (ContactRequestsVo item : subList) {
                        // The AI flag is false when extBean is null, and the last argument is
                        // always true.
                        OneKeyAddFriendItem oneKeyAddFriendItem = new OneKeyAddFriendItem(item.fromUid, item.fromNickName, item.fromHeadIcon,
                                item.sourceType, item.subType, item.extBean != null && item.extBean.isAi(), true);
                        oneKeyAddFriendItems.add(oneKeyAddFriendItem);
                    }
                }
                return oneKeyAddFriendItems;
            }

            @Override
            public void mainCallBack(List<OneKeyAddFriendItem> oneKeyAddFriendItems) {
                // A null or empty list shows no dialog, and the page gets -2 at once.
                if (oneKeyAddFriendItems != null && !oneKeyAddFriendItems.isEmpty()) {
                    // Each listener answers the same callback once the user acts: -1 on close, 0
                    // on a successful send.
                    OneKeyAddFriendDialog oneKeyAddFriendDialog = new OneKeyAddFriendDialog(mCordovaInterface.getActivity(), oneKeyAddFriendItems, new OneKeyAddFriendDialog.ResultListener() {
                        @Override
                        public void onClose() {
                            callbackContext.notifyResult(getOneKeyAddFriendResult(-1));
                        }

                        @Override
                        public void onSendSuccess() {
                            callbackContext.notifyResult(getOneKeyAddFriendResult(0));
                        }
                    });

                    oneKeyAddFriendDialog.show();
                } else {
                    callbackContext.notifyResult(getOneKeyAddFriendResult(-2));
                }
            }
        });
    }

    @Override
    public void exec(String action, JSONObject args, JsonResultHolder callbackContext) {
        switch (action) {
            case "showOneKeyAddFriendsDialog":
                handleShowOneKeyAddFriendsDialog(callbackContext);
                break;
            case "notifyTBoxStatus":
                try {
                    // optInt gives 0 when biz is missing, so a missing biz also takes the event
                    // path.
                    int biz = args.optInt("biz");
                    if (biz == 0) {
                        JSONObject content = args.optJSONObject("content");
                        // A missing content makes content null, so this call throws and the catch
                        // replies with the error-args message.
                        long boxId = content.optLong("boxId");
                        EventBus.getInstance().post(new TBoxGetEvent(boxId));
                    }
                    // Other biz values get success without any event being posted.
                    callbackContext.notifyResult(makeDefaultSucMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackContext.notifyResult(makeErrorArgsMsg());
                }
                break;
            default:
                // Actions not handled here are left to the parent class.
                super.exec(action, args, callbackContext);
        }
    }

    @Override
    public void initSupportAction() {
        // Registers the two action names that exec handles.
        supportActions.add("notifyTBoxStatus");
        supportActions.add("showOneKeyAddFriendsDialog");
    }

    @Override
    public void initialize(PluginContext ctx) {
        super.initialize(ctx);
    }
}
