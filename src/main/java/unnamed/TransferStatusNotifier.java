package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.jaltabex.lxy.core.Global;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the transfer message in the chat in step with the transfer: its stored transfer (data1) takes the new status. */
public final class TransferStatusNotifier {
    private TransferStatusNotifier() {
    }

    public static void updateMessageStatus(String contactRelate, int status, String mid) {
        if (mid == null) {
            return;
        }
        ContentResolver resolver = Global.getAppShared().getApplication().getContentResolver();
        Uri uri = ChatUriBuilder.buildUri(MediaMessageTable.class, contactRelate);
        String data1 = null;
        try (Cursor cursor = resolver.query(uri, new String[]{"data1"}, "packet_id=?", new String[]{mid}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                data1 = cursor.getString(0);
            }
        } catch (Exception e) {
            Logger2.log("TransferStatusNotifier", "query " + mid + " failed: " + e);
            return;
        }
        if (data1 == null) {
            return;
        }
        try {
            JSONObject transfer = new JSONObject(data1);
            transfer.put("status", status);
            ContentValues values = new ContentValues();
            values.put("data1", transfer.toString());
            resolver.update(uri, values, "packet_id=?", new String[]{mid});
        } catch (JSONException e) {
            Logger2.log("TransferStatusNotifier", "message " + mid + " holds no transfer");
        }
    }
}
