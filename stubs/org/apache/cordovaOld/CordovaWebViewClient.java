// Stand-in for the app's repackaged old-Cordova fork (org.apache.cordovaOld), which no registry
// serves: its CordovaWebViewClient maps onto Cordova 14's SystemWebViewClient.
package org.apache.cordovaOld;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class CordovaWebViewClient extends SystemWebViewClient {

    public CordovaWebViewClient(CordovaWebView webView) {
        super((SystemWebViewEngine) webView.getEngine());
    }
}
