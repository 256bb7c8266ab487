/*
 * Builds result intents carrying a JSON code and optional message, plus a dp-to-pixel helper.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthResultIntents {

    public static int dpToPx(Context context, float dp) {
        // The cast truncates, so 10.7 dp at density 2.0 gives 21.4 and then 21 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Intent buildResultIntent(int resultCode) {
        return buildResultIntentWithMessage(resultCode, "");
    }

    public static Intent buildResultIntentWithMessage(int resultCode, String message) {
        Intent intent = new Intent();
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("code", resultCode);
            // A null or empty message leaves the msg key out entirely.
            if (!TextUtils.isEmpty(message)) {
                resultJson.put("msg", message);
            }
        } catch (JSONException e) {
            // On failure the error is logged, and the intent still carries whatever JSON was
            // built.
            DebugLog.logError(e);
        }
        intent.putExtra("extra_oauth_result_json", resultJson.toString());
        return intent;
    }
}
