/*
 * Warns in logcat when a newer SDK version is published. checkSDKVersion starts a background
 * thread that gets the remote version from getRemoteSdkVersion and compares it with the given
 * version. The remote version is fetched over HTTP only for debuggable apps. Every failure, from
 * network errors to unparsable versions, is swallowed, so the check never affects the caller.
 */
package com.zennora.openapi.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class VersionUtils {

    public static void checkSDKVersion(final Context context, final String version) {
        try {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        String remoteVersion = VersionUtils.getRemoteSdkVersion(context);
                        // Warns only when the remote version is strictly newer; an equal or older
                        // one, or a null from a non-debuggable app, logs nothing.
                        if (!TextUtils.isEmpty(remoteVersion) && VersionUtils.compareVersions(remoteVersion, version) > 0) {
                            String line = "# Current wifi open sdk is deprecated, please update to " + remoteVersion + "!!! #\n";
                            Log.e("WK", " \n##################################################################\n" + line + line + line + "# You can download it from https://sdk.example/#/download        #\n##################################################################\n\n");
                        }
                    } catch (Throwable unused) {
                    }
                }
            }).start();
        } catch (Throwable unused) {
        }
    }

    private static String fetchVersion() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("https://api.example/api/sdkversion/get?product=aio").openConnection();
            // Only an HTTP 200 body is read; any other status returns null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder builder = new StringBuilder();
                InputStreamReader reader = new InputStreamReader(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                    builder.append("\n");
                }
                reader.close();
                JSONObject json = new JSONObject(builder.toString());
                // The result field is returned only when the code field holds the expected success
                // string; otherwise the method returns null.
                if ("0000".equals(json.optString("code", null))) {
                    return json.optString("result", null);
                }
            }
            return null;
        } catch (Throwable unused) {
            return null;
        } finally {
            // Disconnects on every path, including early returns and exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // Only queried for debuggable apps (ApplicationInfo.FLAG_DEBUGGABLE)
    public static String getRemoteSdkVersion(Context context) {
        int i = context.getApplicationContext().getApplicationInfo().flags;
        if ((i & 2) != 0) {
            return fetchVersion();
        }
        return null;
    }

    public static int compareVersions(String first, String second) {
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        int i;
        // Skips the leading parts that match as strings, e.g. 1.2.10 against 1.2.9 stops at index
        // 2.
        for (i = 0; i < firstParts.length && i < secondParts.length && firstParts[i].equals(secondParts[i]); i++) {
        }
        if (i < firstParts.length && i < secondParts.length) {
            // Parts are compared as integers, so 10 beats 9; a non-numeric part throws
            // NumberFormatException.
            return Integer.signum(Integer.valueOf(firstParts[i]).compareTo(Integer.valueOf(secondParts[i])));
        }
        // Reached when one list is a prefix of the other, so the longer one wins: 1.2 against
        // 1.2.0 gives -1, and equal strings give 0.
        return Integer.signum(firstParts.length - secondParts.length);
    }
}
