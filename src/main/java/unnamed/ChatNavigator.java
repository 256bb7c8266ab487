/*
 * Opens app screens from chat and moments code and forwards feed actions to a pluggable handler.
 * Chat and user-detail screens go through the app router with an IntentData carrying a page id, a
 * parameter model and, when available, the calling Activity; the unread-messages screen is started
 * directly by Intent. One shared instance lives in SingletonHolder, and its feed handler is
 * fetched from ServiceLocator once, at construction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.MomentsUnreadMessageActivity;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;
import com.jaltabex.lxy.uikit.R;

public class ChatNavigator {


    public interface FeedActionHandler {
        void onFeedAction(Activity activity, Feed feed, int tag, int messageId, ActionResultCallback callback);
    }

    /**
     * May be null, in which case handleFeedAction does nothing and the callback is never invoked.
     */
    public final FeedActionHandler actionHandler;

    public static ChatNavigator getInstance() {
        return SingletonHolder.getInstance();
    }

    public ChatNavigator() {
        this.actionHandler = ServiceLocator.getFeedActionHandler();
    }

    public void openChat(Activity activity, String uid, String exid) {
        PageLink.ChatParam model = new PageLink.ChatParam();
        // Null ids are sent as empty strings so the router model never carries null.
        model.setUid(uid == null ? "" : uid);
        model.setExid(exid == null ? "" : exid);
        IntentData intentData = new IntentData();
        intentData.setPageId(PageLink.PAGE_ID.CHAT.getValue());
        intentData.setModel(model);
        intentData.setActivity(activity);
        Global.getAppManager().getRouter().open(intentData);
    }

    public void openUnreadMessages(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MomentsUnreadMessageActivity.class);
        context.startActivity(intent);
    }

    public void openUserDetail(Context context, String uid, String exid) {
        openUserDetail(context, uid, exid, "");
    }


    public void openUserDetail(Context context, String uid, String exid, String opFrom) {
        // In teenager mode, AI virtual users are blocked: a toast is shown and no page opens.
        if (Global.getAppManager().getTeenagerMode().isOpen() && ContactInfoItem.isAiVirtualUid(uid)) {
            CustomToast.makeCustomView(Global.getAppShared().getApplication(), R.layout.custom_toast).show();
            return;
        }
        PageLink.UserDetailParam model = new PageLink.UserDetailParam();
        model.setUid(uid == null ? "" : uid);
        model.setExid(exid == null ? "" : exid);
        model.setFrom(13);
        IntentData intentData = new IntentData();
        intentData.setPageId(PageLink.PAGE_ID.USER_DETAIL.getValue());
        intentData.setModel(model);
        // The activity is set only for an Activity context; other contexts open the page without
        // one.
        if (context instanceof Activity) {
            intentData.setActivity((Activity) context);
        }
        Global.getAppManager().getRouter().open(intentData);
    }

    public interface ActionResultCallback {
        void onResult(int workId, Object data, int messageId);
    }

    public void handleFeedAction(Activity activity, Feed mFeed,
                                 int tag, int messageId,
                                 ActionResultCallback callback) {
        if (actionHandler != null) {
            actionHandler.onFeedAction(activity, mFeed, tag, messageId, callback);
        }
    }



    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which the JVM does once and thread-safely,
         * so getInstance needs no locking.
         */
        public static ChatNavigator sInstance = new ChatNavigator();

        public static ChatNavigator getInstance() {
            return sInstance;
        }
    }
}
