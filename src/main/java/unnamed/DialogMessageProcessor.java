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

/**
 * Stores, queries and deletes dialog messages through DialogMessageProvider. Database work runs on
 * executor, and query results come back on the main thread.
 */
public class DialogMessageProcessor implements IDialogMessage {
    public IAppManager owner;
    public ExecutorService executor;
    public Handler mainHandler;

    public DialogMessageProcessor(IAppManager mgr) {
        this.owner = mgr;
        this.executor = ExecutorFactory.create("DialogMessageProcessor");
        // The handler uses the main looper so that callbacks run on the UI thread.
        this.mainHandler = new Handler(Global.getAppShared().getApplication().getMainLooper());
    }

    /**
     * Static accessor used by the anonymous runnables below.
     */
    public static Handler getMainHandler(DialogMessageProcessor processor) {
        return processor.mainHandler;
    }

    /**
     * Runs on the calling thread; deleteDialogMessage wraps it on the executor. The log records
     * how many rows matched.
     */
    public static void deleteMessageById(int i) {
        Log.d("logmatch", "deleteDialogMessage:" + i + ", deleteCount=" + Global.getAppShared().getApplication().getContentResolver().delete(DialogMessageProvider.CONTENT_URI, "_id=?", new String[]{String.valueOf(i)}));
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
        // All parsing and the insert run on the executor, off the caller's thread.
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                String optString;
                ContentValues contentValues = new ContentValues();
                String extension = message.getExtension();
                JSONObject jSONObject = null;
                if (extension != null) {
                    LogUtil.info("DialogMessageProcessor", "processDialogMessage extention = " + extension);
                    try {
                        // Only the popupMsg object is read. If it or any later step throws, the
                        // values put so far are kept and the insert still runs.
                        jSONObject = new JSONObject(extension).getJSONObject("popupMsg");
                        LogUtil.debug("logmatch", "processDialogMessage:" + message.getCreateTime() + ", " + jSONObject);
                        contentValues.put("page_index", jSONObject.optString("pageIndex"));
                        contentValues.put("dest", jSONObject.optString("dest"));
                        contentValues.put("expired", jSONObject.optString("expired"));
                        contentValues.put("style", jSONObject.optString("style"));
                        contentValues.put("version", Long.valueOf(message.getVersion()));
                        // tokenRequired defaults to true when absent. Other missing values become
                        // empty strings, 0 or false.
                        boolean optBoolean = jSONObject.optBoolean("tokenRequired", true);
                        String optString2 = jSONObject.optString("bizAction");
                        int optInt = jSONObject.optInt("showTip");
                        String optString3 = jSONObject.optString("rcvHeadImgUrl");
                        optString = jSONObject.optString("rcvUid");
                        String optString4 = jSONObject.optString("rcvNickname");
                        String optString5 = jSONObject.optString("title");
                        String optString6 = jSONObject.optString("desc");
                        JSONObject optJSONObject = jSONObject.optJSONObject("affiche");
                        String optString7 = jSONObject.optString("showTimeSec");
                        boolean optBoolean2 = jSONObject.optBoolean("clickHide");
                        // This object is stored in the extention column.
                        // queryThreadCardNoticeDialogMessage reads clickHide and mid back from it,
                        // so those keys must keep their names.
                        JSONObject jSONObject2 = new JSONObject();
                        jSONObject2.put("init_time", Calendar.getInstance().getTimeInMillis());
                        jSONObject2.put("token_required", optBoolean);
                        jSONObject2.put("biz_action", optString2);
                        jSONObject2.put("show_tip", optInt);
                        jSONObject2.put("rcvHeadImgUrl", optString3);
                        jSONObject2.put("rcvUid", optString);
                        jSONObject2.put("rcvNickname", optString4);
                        jSONObject2.put("title", optString5);
                        jSONObject2.put("desc", optString6);
                        jSONObject2.put("affiche", optJSONObject);
                        jSONObject2.put("showTimeSec", optString7);
                        jSONObject2.put("clickHide", optBoolean2);
                        jSONObject2.put("mid", message.getMid());
                        contentValues.put("extention", jSONObject2.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The insert runs even when extension is null, with an empty ContentValues.
                Global.getAppShared().getApplication().getContentResolver().insert(DialogMessageProvider.CONTENT_URI, contentValues);
                // The broadcast is sent only when popupMsg was found, so listeners always get the
                // pageIndex of a parsed message.
                if (jSONObject != null) {
                    String optString8 = jSONObject.optString("pageIndex");
                    Intent intent = new Intent("com.valnora.mobile.ACTION_NOTIFY_DIALOG_MESSAGE_RECEIVED");
                    intent.putExtra("pageIndex", optString8);
                    LocalBroadcastManager.getInstance(Global.getAppShared().getApplication()).sendBroadcast(intent);
                    LogUtil.info("TYPE_DIALOG_PROCESS_MSG_RECEIVED", "sendBraodcast ,pageIndex = " + optString8);
                }
            }
        });
    }

    @Override
    public void deleteDialogMessage(final int i) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                deleteMessageById(i);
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
                final ArrayList arrayList = new ArrayList();
                try {
                    try {
                        // Only rows with page_index "b0000" are returned. They come newest first,
                        // so the three kept are the latest.
                        cursor = Global.getAppShared().getApplication().getContentResolver().query(DialogMessageProvider.CONTENT_URI, null, "page_index=?", new String[]{"b0000"}, "_id DESC");
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                // expired is read as milliseconds and checked per row
                                // against the current time.
                                long j = cursor.getLong(cursor.getColumnIndex("expired"));
                                // Keep at most three unexpired notices, delete the rest
                                if (arrayList.size() >= 3 || System.currentTimeMillis() >= j) {
                                    Global.getAppShared().getApplication().getContentResolver().delete(DialogMessageProvider.CONTENT_URI, "_id=?", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")))});
                                } else {
                                    DialogMessageItem dialogMessageItem = new DialogMessageItem();
                                    dialogMessageItem._id = cursor.getInt(cursor.getColumnIndex("_id"));
                                    dialogMessageItem.pageIndex = cursor.getString(cursor.getColumnIndex("page_index"));
                                    dialogMessageItem.version = cursor.getString(cursor.getColumnIndex("version"));
                                    dialogMessageItem.dest = cursor.getString(cursor.getColumnIndex("dest"));
                                    dialogMessageItem.expired = j;
                                    dialogMessageItem.style = cursor.getInt(cursor.getColumnIndex("style"));
                                    dialogMessageItem.extension = cursor.getString(cursor.getColumnIndex("extention"));
                                    // A row whose extention is not valid JSON throws, which ends
                                    // the scan and skips the callback.
                                    JSONObject jSONObject = new JSONObject(dialogMessageItem.extension);
                                    // Rows without clickHide count as true here, though
                                    // processDialogMessage always writes it.
                                    dialogMessageItem.clickHide = jSONObject.optBoolean("clickHide", true);
                                    dialogMessageItem.mid = jSONObject.optString("mid");
                                    arrayList.add(dialogMessageItem);
                                }
                            }
                        }
                        // The callback is posted only when the scan finishes without an exception;
                        // on failure it is never invoked.
                        DialogMessageProcessor.getMainHandler(DialogMessageProcessor.this).post(new Runnable() {
                            @Override
                            public void run() {
                                threadCardCallback.onResult(arrayList);
                            }
                        });
                        if (cursor == null) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (cursor == null) {
                            return;
                        }
                    }
                    // Reached on success and after a caught exception. The outer catch closes the
                    // cursor for anything else thrown.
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
        // Unlike the other methods, this runs on the calling thread.
        try {
            JSONObject jSONObject = new JSONObject(dialogMessageItem.extension);
            jSONObject.put("show_time", Calendar.getInstance().getTimeInMillis());
            // The item is updated in place before the database, so the caller sees show_time even
            // if the update matches no row.
            dialogMessageItem.extension = jSONObject.toString();
            ContentValues contentValues = new ContentValues();
            contentValues.put("extention", jSONObject.toString());
            LogUtil.info("DialogMessageProcessor", "updateThreadCardNotice, extention =  " + jSONObject.toString() + ", id = " + dialogMessageItem._id);
            Global.getAppShared().getApplication().getContentResolver().update(DialogMessageProvider.CONTENT_URI, contentValues, "_id=?", new String[]{String.valueOf(dialogMessageItem._id)});
        } catch (JSONException e) {
            // On a JSON error, neither the item nor the row changes.
            e.printStackTrace();
        }
    }
}
