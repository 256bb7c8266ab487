/*
 * Stores popup dialog messages through DialogMessageProvider and reads them back as notices.
 * processDialogMessage, deleteDialogMessage and queryThreadCardNoticeDialogMessage queue their
 * provider work on one executor made by ExecutorFactory, while updateThreadCardNotice and
 * deleteMessageById run on the calling thread. Each incoming message has the popupMsg object of
 * its extension JSON flattened into columns plus a rebuilt extension JSON. The row is inserted and
 * announced with a local broadcast carrying the page index. Queries prune expired and surplus rows
 * while reading them and hand the remaining items to the callback on the main thread through
 * mainHandler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.core.IAppManager;
import com.jaltabex.lxy.dialogmessage.DialogMessageItem;
import com.jaltabex.lxy.dialogmessage.IDialogMessage;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogMessageProcessor implements IDialogMessage {
    /**
     * Returned by getOwner; not otherwise used here.
     */
    public IAppManager owner;
    /**
     * Queue for the asynchronous provider work of this processor.
     */
    public ExecutorService executor;
    /**
     * Bound to the application's main looper, so callbacks posted to it run on the UI thread.
     */
    public Handler mainHandler;

    public DialogMessageProcessor(IAppManager mgr) {
        this.owner = mgr;
        this.executor = ExecutorFactory.create("DialogMessageProcessor");
        this.mainHandler = new Handler(Global.getAppShared().getApplication().getMainLooper());
    }

    /**
     * Static accessor that the anonymous query task uses to reach mainHandler.
     */
    public static Handler getMainHandler(DialogMessageProcessor processor) {
        return processor.mainHandler;
    }

    /**
     * Deletes the row whose _id matches and logs how many rows the provider reports removed; it
     * runs on the calling thread, not the executor.
     */
    public static void deleteMessageById(int id) {
        Log.d("logmatch", "deleteDialogMessage:" + id + ", deleteCount=" + Global.getAppShared().getApplication().getContentResolver().delete(DialogMessageProvider.CONTENT_URI, "_id=?", new String[]{String.valueOf(id)}));
    }

    @Override
    public void onCreate() {
    }

    @Override
    @NonNull
    public IAppManager getOwner() {
        return this.owner;
    }

    @Override
    public void processDialogMessage(final MessageProto.Message message) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                String rcvUid;
                ContentValues contentValues = new ContentValues();
                String extension = message.getExtension();
                JSONObject popupMsg = null;
                if (extension != null) {
                    LogUtil.info("DialogMessageProcessor", "processDialogMessage extention = " + extension);
                    try {
                        // getJSONObject throws when popupMsg is absent or not an object. popupMsg
                        // then stays null and contentValues stays empty, so only the insert below
                        // happens and no broadcast is sent.
                        popupMsg = new JSONObject(extension).getJSONObject("popupMsg");
                        LogUtil.debug("logmatch", "processDialogMessage:" + message.getCreateTime() + ", " + popupMsg);
                        contentValues.put("page_index", popupMsg.optString("pageIndex"));
                        contentValues.put("dest", popupMsg.optString("dest"));
                        contentValues.put("expired", popupMsg.optString("expired"));
                        contentValues.put("style", popupMsg.optString("style"));
                        contentValues.put("version", Long.valueOf(message.getVersion()));
                        // tokenRequired defaults to true when missing; the other opt calls fall
                        // back to an empty string, 0, false or null.
                        boolean tokenRequired = popupMsg.optBoolean("tokenRequired", true);
                        String bizAction = popupMsg.optString("bizAction");
                        int showTip = popupMsg.optInt("showTip");
                        String rcvHeadImgUrl = popupMsg.optString("rcvHeadImgUrl");
                        rcvUid = popupMsg.optString("rcvUid");
                        String rcvNickname = popupMsg.optString("rcvNickname");
                        String title = popupMsg.optString("title");
                        String desc = popupMsg.optString("desc");
                        JSONObject affiche = popupMsg.optJSONObject("affiche");
                        String showTimeSec = popupMsg.optString("showTimeSec");
                        boolean clickHide = popupMsg.optBoolean("clickHide");
                        JSONObject storedExtension = new JSONObject();
                        // init_time records the time of receipt in milliseconds; the incoming
                        // popupMsg values follow under the stored key names, some renamed to snake
                        // case.
                        storedExtension.put("init_time", Calendar.getInstance().getTimeInMillis());
                        storedExtension.put("token_required", tokenRequired);
                        storedExtension.put("biz_action", bizAction);
                        storedExtension.put("show_tip", showTip);
                        storedExtension.put("rcvHeadImgUrl", rcvHeadImgUrl);
                        storedExtension.put("rcvUid", rcvUid);
                        storedExtension.put("rcvNickname", rcvNickname);
                        storedExtension.put("title", title);
                        storedExtension.put("desc", desc);
                        storedExtension.put("affiche", affiche);
                        storedExtension.put("showTimeSec", showTimeSec);
                        storedExtension.put("clickHide", clickHide);
                        storedExtension.put("mid", message.getMid());
                        // The reads in queryThreadCardNoticeDialogMessage and
                        // updateThreadCardNotice use this same extention key.
                        contentValues.put("extention", storedExtension.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Global.getAppShared().getApplication().getContentResolver().insert(DialogMessageProvider.CONTENT_URI, contentValues);
                // Broadcasts only when popupMsg was read; receivers get its pageIndex, which may
                // be an empty string.
                if (popupMsg != null) {
                    String pageIndex = popupMsg.optString("pageIndex");
                    Intent intent = new Intent("com.valnora.mobile.ACTION_NOTIFY_DIALOG_MESSAGE_RECEIVED");
                    intent.putExtra("pageIndex", pageIndex);
                    LocalBroadcastManager.getInstance(Global.getAppShared().getApplication()).sendBroadcast(intent);
                    LogUtil.info("TYPE_DIALOG_PROCESS_MSG_RECEIVED", "sendBraodcast ,pageIndex = " + pageIndex);
                }
            }
        });
    }

    @Override
    public void deleteDialogMessage(final int id) {
        // Runs deleteMessageById on the executor so the caller does not wait on the provider.
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                deleteMessageById(id);
            }
        });
    }

    @Override
    @SuppressLint({"Range"})
    public void queryThreadCardNoticeDialogMessage(final ThreadCardCallback threadCardCallback) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                // Filled on the worker thread and handed unchanged to the callback on the main
                // thread.
                final ArrayList items = new ArrayList();
                try {
                    try {
                        // Only rows with page_index "b0000" are returned. They come newest first,
                        // so the three kept are the latest.
                        cursor = Global.getAppShared().getApplication().getContentResolver().query(DialogMessageProvider.CONTENT_URI, null, "page_index=?", new String[]{"b0000"}, "_id DESC");
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                // expired is read as milliseconds and checked per row
                                // against the current time.
                                long expired = cursor.getLong(cursor.getColumnIndex("expired"));
                                // Keep at most three unexpired notices, delete the rest
                                if (items.size() >= 3 || System.currentTimeMillis() >= expired) {
                                    // Rows are deleted while the cursor walks them. For example,
                                    // ids 9, 8, 7, 6, 5 with only 8 expired keep 9, 7 and 6 and
                                    // delete 8 and 5.
                                    Global.getAppShared().getApplication().getContentResolver().delete(DialogMessageProvider.CONTENT_URI, "_id=?", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")))});
                                } else {
                                    DialogMessageItem dialogMessageItem = new DialogMessageItem();
                                    dialogMessageItem._id = cursor.getInt(cursor.getColumnIndex("_id"));
                                    dialogMessageItem.pageIndex = cursor.getString(cursor.getColumnIndex("page_index"));
                                    dialogMessageItem.version = cursor.getString(cursor.getColumnIndex("version"));
                                    dialogMessageItem.dest = cursor.getString(cursor.getColumnIndex("dest"));
                                    dialogMessageItem.expired = expired;
                                    dialogMessageItem.style = cursor.getInt(cursor.getColumnIndex("style"));
                                    dialogMessageItem.extension = cursor.getString(cursor.getColumnIndex("extention"));
                                    // A null or malformed extension makes this throw, which ends
                                    // the loop in the catch below, so the callback is not posted
                                    // for that query.
                                    JSONObject extensionJson = new JSONObject(dialogMessageItem.extension);
                                    // clickHide defaults to true when the stored JSON lacks it.
                                    dialogMessageItem.clickHide = extensionJson.optBoolean("clickHide", true);
                                    dialogMessageItem.mid = extensionJson.optString("mid");
                                    items.add(dialogMessageItem);
                                }
                            }
                        }
                        // Posted only after the cursor has been fully walked without an exception.
                        DialogMessageProcessor.getMainHandler(DialogMessageProcessor.this).post(new Runnable() {
                            @Override
                            public void run() {
                                threadCardCallback.onResult(items);
                            }
                        });
                        // The shared close below runs after both success and a caught exception;
                        // returning here only skips it when there was no cursor.
                        if (cursor == null) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (cursor == null) {
                            return;
                        }
                    }
                    cursor.close();
                } catch (Throwable th) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw th;
                }
            }
        });
    }

    @Override
    public void updateThreadCardNotice(final DialogMessageItem dialogMessageItem) {
        try {
            JSONObject extensionJson = new JSONObject(dialogMessageItem.extension);
            extensionJson.put("show_time", Calendar.getInstance().getTimeInMillis());
            dialogMessageItem.extension = extensionJson.toString();
            ContentValues contentValues = new ContentValues();
            contentValues.put("extention", extensionJson.toString());
            LogUtil.info("DialogMessageProcessor", "updateThreadCardNotice, extention =  " + extensionJson.toString() + ", id = " + dialogMessageItem._id);
            Global.getAppShared().getApplication().getContentResolver().update(DialogMessageProvider.CONTENT_URI, contentValues, "_id=?", new String[]{String.valueOf(dialogMessageItem._id)});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
