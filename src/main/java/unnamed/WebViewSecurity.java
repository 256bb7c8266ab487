/*
 * Turns off several WebView capabilities: file and content access, geolocation and mixed HTTP
 * content, and removes three named JavaScript interfaces. hardenWebView applies all of them to one
 * WebView and its settings.
 */
package unnamed;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSecurity {
    public static void disableContentAccess(WebSettings pWebSettings) {
        pWebSettings.setAllowContentAccess(false);
    }

    public static void disableFileAccess(WebSettings pWebSettings) {
        pWebSettings.setAllowFileAccess(false);
        pWebSettings.setAllowFileAccessFromFileURLs(false);
        pWebSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    public static void disableGeolocation(WebSettings pWebSettings) {
        pWebSettings.setGeolocationEnabled(false);
    }

    public static void applyMixedContentMode(WebSettings pWebSettings) {
        // With MIXED_CONTENT_NEVER_ALLOW an HTTPS page does not load HTTP subresources;
        // setMixedContentMode needs API level 21 or higher.
        pWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public static void applyNoop(WebSettings pWebSettings) {
    }

    public static void hardenWebView(WebView pWebView) {
        WebSettings webSettings = pWebView.getSettings();

        // Each step sets a separate setting or removes an interface, so their order does not
        // change the result.
        disableFileAccess(webSettings);
        removeUnsafeJsInterfaces(pWebView);
        applyNoop(webSettings);
        disableGeolocation(webSettings);
        applyMixedContentMode(webSettings);
        disableContentAccess(webSettings);
    }

    public static void removeUnsafeJsInterfaces(WebView pWebView) {
        // Interfaces are removed by exact name; objects added under any other name stay reachable
        // from JavaScript.
        pWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        pWebView.removeJavascriptInterface("accessibility");
        pWebView.removeJavascriptInterface("accessibilityTraversal");
    }
}
