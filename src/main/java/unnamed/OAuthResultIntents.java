package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthResultIntents {

    public static int dpToPx(Context context, float f10) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The cast truncates, so 10 dp at density 2.75
        // gives 27.5, then 27.
        return (int) TypedValue.applyDimension(1, f10, context.getResources().getDisplayMetrics());
    }

    public static Intent buildResultIntent(int i3) {
        return buildResultIntentWithMessage(i3, "");
    }

    /**
     * Returns the JSON under "extra_oauth_result_json". "msg" is left out when null or empty. If
     * put fails, whatever was added so far is still sent.
     */
    public static Intent buildResultIntentWithMessage(int i3, String str) {
        Intent intent = new Intent();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("code", i3);
            if (!TextUtils.isEmpty(str)) {
                jSONObject.put("msg", str);
            }
        } catch (JSONException e) {
            DebugLog.logError(e);
        }
        intent.putExtra("extra_oauth_result_json", jSONObject.toString());
        return intent;
    }
}
