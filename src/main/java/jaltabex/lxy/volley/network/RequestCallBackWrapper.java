/*
 * Adapts a JSON request callback to a CommonCallback. A failure becomes a BaseResponse with code
 * -1 and an empty string. A success is parsed into the first type argument that the callback's
 * subclass fixes on its generic superclass. When that type is itself parameterized and parseData
 * is false, the full JSON is parsed again into the inner type argument and set as the response's
 * data. A delivered flag stops an exception thrown by the callback itself from also triggering
 * onFail.
 */
package jaltabex.lxy.volley.network;

import androidx.annotation.Keep;

import com.jaltabex.lxy.volley.BaseResponse;
import com.jaltabex.lxy.volley.CommonCallback;
import com.jaltabex.lxy.volley.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

import unnamed.JsonErrorParser;
import unnamed.JsonUtils2;
import unnamed.Logger2;
import unnamed.RequestCallback;

@Keep
public class RequestCallBackWrapper extends RequestCallback {

    private CommonCallback callBack;

    /**
     * When true, the parsed response object is delivered as is, with no second pass to fill its
     * data.
     */
    private boolean parseData;

    public RequestCallBackWrapper(CommonCallback callBack, boolean parseData) {
        this.callBack = callBack;
        this.parseData = parseData;
    }

    @Override
    public void onFail(Exception e) {
        // Parse failures and caught exceptions also end here, so the callback sees the same -1
        // code whatever the cause.
        callBack.onResponse(new BaseResponse<>(-1, ""));
    }

    @Override
    public void onSuccess(JSONObject response, JsonErrorParser errorParser) {
        boolean delivered = false;
        try {
            Logger2.log("RequestCallBackWrapper", "response: --> " + response.toString());

            // The response type comes from the callback's generic superclass, so the callback must
            // be a subclass that fixes its type argument. Otherwise this cast throws, and the
            // callback receives a failure.
            Type[] types = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments();
            if (types == null || types.length <= 0) {
                // This returns without calling the callback at all.
                return;
            }

            Type responseType = types[0];

            Response responseObject = (Response) JsonUtils2.fromJson(response.toString(), responseType);
            if (responseObject != null) {
                // 判断 如果是个复杂对象 那么就解析数据为一个复杂对象
                if (!(responseType instanceof ParameterizedType) || parseData) {
                    delivered = true;
                    callBack.onResponse(responseObject);
                    return;
                }

                // For a callback typed as CommonCallback<BaseResponse<User>>, responseType is
                // BaseResponse<User> and dataType becomes User.
                Type[] dataTypes = ((ParameterizedType) responseType).getActualTypeArguments();
                if (dataTypes == null || dataTypes.length <= 0) {
                    delivered = true;
                    callBack.onResponse(responseObject);
                    return;
                }

                Type dataType = dataTypes[0];

                // The whole JSON text is parsed into the data type, not a nested field; a null
                // result leaves the data from the first pass unchanged.
                Object dataObj = JsonUtils2.fromJson(response.toString(), dataType);
                if (dataObj != null) {
                    responseObject.setData(dataObj);
                }
                delivered = true;
                callBack.onResponse(responseObject);
            } else {
                onFail(new IllegalStateException("response parse failed"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown inside callBack.onResponse are only printed, not reported again as
            // a failure.
            if (!delivered) {
                onFail(e);
            }
        }
    }
}
