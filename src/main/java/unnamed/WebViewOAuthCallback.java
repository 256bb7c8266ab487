/*
 * Ends a WebViewActivity with the OAuth outcome: success returns the result JSON with RESULT_OK,
 * failure returns an error intent with RESULT_CANCELED.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.baidu.oauth.sdkbqt.view.WebViewActivity;

public class WebViewOAuthCallback extends OAuthCallback {
    public final WebViewActivity activity;

    public WebViewOAuthCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OAuthResponse result) {
        // The response must be an OAuthResult, or the cast throws ClassCastException.
        finishWithResult((OAuthResult) result);
    }

    @Override
    public void onFailure(OAuthResponse error) {
        finishWithError((OAuthResult) error);
    }

    public void finishWithResult(OAuthResult result) {
        Intent intent = new Intent();
        // The JSON travels as a string under "extra_oauth_result_json"; the activity then
        // finishes.
        intent.putExtra("extra_oauth_result_json", result.resultJson.toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public void finishWithError(OAuthResult result) {
        // The intent carries the error code and message built by OAuthResultIntents.
        Intent intent = OAuthResultIntents.buildResultIntentWithMessage(result.getErrorCode(), result.getErrorMessage());
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
