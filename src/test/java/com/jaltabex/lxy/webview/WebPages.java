package com.jaltabex.lxy.webview;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.apache.cordova.engine.SystemWebView;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * For the web screens' tests: pages written under the app's files dir (loaded as file:// urls, so
 * nothing leaves this machine) and the Cordova web view a screen shows.
 */
public final class WebPages {
    private WebPages() {
    }

    /**
     * The app keeps its Application in a global that takes one value a process (appShared), and
     * Robolectric builds a new MainApp for each test in one JVM: this points the global at this
     * test's MainApp, as a new process would, so pages start from the application under test.
     */
    public static void bindThisTestsApp() throws ReflectiveOperationException {
        Field shared = Class.forName("com.jaltabex.tk.kernel.core.IApplicationKtKt").getDeclaredField("_appShared");
        shared.setAccessible(true);
        shared.set(null, RuntimeEnvironment.getApplication());
    }

    /** Writes html to files/web/name and returns its file:// url. */
    public static String local(String name, String html) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "web/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), html.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file).toString();
    }

    /** The SystemWebView in the activity's window. */
    public static SystemWebView webView(Activity activity) {
        SystemWebView found = find(activity.getWindow().getDecorView());
        if (found == null) {
            throw new AssertionError("no web view in " + activity);
        }
        return found;
    }

    private static SystemWebView find(View view) {
        if (view instanceof SystemWebView) {
            return (SystemWebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SystemWebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
