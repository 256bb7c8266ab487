// Stand-in for the app's repackaged old-Cordova fork (org.apache.cordovaOld), which no registry
// serves: the API-14+ web view client, here the same as CordovaWebViewClient.
package org.apache.cordovaOld;

import android.app.Activity;

import org.apache.cordova.CordovaWebView;

public class IceCreamCordovaWebViewClient extends CordovaWebViewClient {

    public IceCreamCordovaWebViewClient(Activity activity, CordovaWebView webView) {
        super(webView);
    }
}
