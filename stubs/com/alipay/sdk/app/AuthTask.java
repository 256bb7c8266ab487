// Stands in for the Alipay SDK's com.alipay.sdk.app.AuthTask (com.alipay.sdk:alipaysdk-android),
// which asks the Alipay app to authorise this app: sign-in and payment services are not rebuilt,
// so authV2 answers resultStatus "4000" (failed) with no auth_code, never "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
