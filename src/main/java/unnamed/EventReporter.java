/*
 * Saves a JSON event to storage through CrashStore; reportDirect also passes the tagged JSON on
 * and deletes the saved file when that call's result reports true. A lazily created shared
 * instance takes its context from CrashCore.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class EventReporter {
    @SuppressLint("StaticFieldLeak")
    public static volatile EventReporter instance = null;
    public volatile Context context = null;


    public EventReporter(@NonNull Context context) {
        this.context = context;
    }


    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter(CrashCore.getContext());
        }
        return instance;
    }

    public void reportDirect(JSONObject json) {
        try {
            // Null or empty JSON is skipped; any error below is swallowed.
            if (json == null || json.length() <= 0) return;
            String packageName = com.bytedance.r.l.x.l.j(CrashCore.getConfig().getAppId());
            String fileName = CrashStore.save(
                    ConfigReader.getStorageDir(context),
                    ConfigReader.getDirectType(),
                    packageName,
                    json,
                    com.bytedance.r.l.x.l.c()
            );

            // The tag is added after saving, so the stored copy lacks it while the JSON passed on
            // carries it.
            json.put("upload_scene", "direct");
            // The saved file is deleted only when a() on the result is true; otherwise it stays on
            // disk.
            if (com.bytedance.r.l.x.l.f(packageName, json.toString()).a()) {
                CrashStore.delete(fileName);
            }
        } catch (Throwable ignored) {}
    }


    @Nullable
    public String buildPayload(JSONObject json) {
        try {
            // Returns null for empty input or any thrown error; otherwise it returns whatever
            // CrashStore.save returns, the same kind of value reportDirect passes to delete.
            if (json == null || json.length() <= 0) return null;
            String packageName = com.bytedance.r.l.x.l.j(CrashCore.getConfig().getAppId());
            return CrashStore.save(
                    ConfigReader.getStorageDir(context),
                    ConfigReader.getPayloadType(),
                    packageName,
                    json,
                    com.bytedance.r.l.x.l.k()
            );
        } catch (Throwable ignored) {
            return null;
        }
    }

}
