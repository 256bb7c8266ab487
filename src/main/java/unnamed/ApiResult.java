/*
 * Carries an API call's outcome: a numeric code, where 0 means success, plus an optional message
 * or JSON payload depending on which constructor is used.
 */
package unnamed;

import org.json.JSONObject;

public class ApiResult {
    final public int code;
    public String message;
    public JSONObject json;

    public ApiResult(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return this.code == 0;
    }

    public ApiResult(int code, Throwable error) {
        this.code = code;
        // A null error leaves message null.
        if (error != null) {
            this.message = error.getMessage();
        }
    }

    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ApiResult(int code, JSONObject json) {
        this.code = code;
        this.json = json;
    }

}
