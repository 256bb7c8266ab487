package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * What a web plugin sees of its page: the activity and web view, activity results and
 * runtime permissions routed back to the plugin that asked. The hosting activity forwards
 * onActivityResult / onRequestPermissionsResult here.
 */
public class PluginContext {

    private final Activity activity;
    private final WebView webView;
    private final Map<Integer, BasePlugin> resultPlugins = new HashMap<>();
    private final Map<Integer, BasePlugin> permissionPlugins = new HashMap<>();

    public PluginContext(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(BasePlugin plugin, int requestCode, String permission) {
        requestPermissions(plugin, requestCode, new String[]{permission});
    }

    public void requestPermissions(BasePlugin plugin, int requestCode, String[] permissions) {
        permissionPlugins.put(requestCode, plugin);
        activity.requestPermissions(permissions, requestCode);
    }

    public void startActivityForResult(BasePlugin plugin, Intent intent, int requestCode) {
        resultPlugins.put(requestCode, plugin);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Returns whether a plugin was waiting for this result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        BasePlugin plugin = resultPlugins.remove(requestCode);
        if (plugin == null) {
            return false;
        }
        plugin.onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    /** Returns whether a plugin was waiting for this answer. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BasePlugin plugin = permissionPlugins.remove(requestCode);
        if (plugin == null) {
            return false;
        }
        try {
            plugin.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (Exception ignored) {
        }
        return true;
    }
}
