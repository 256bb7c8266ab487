/*
 * Volley request that sends a string body and parses the response bytes as a single JSON object.
 * It decodes the bytes with the charset named in the response headers and attaches cache headers
 * to a successful result.
 */
package com.jaltabex.lxy.fileupload.dao;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileRequest extends JsonRequest<JSONObject> {

    public FileRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        String jsonString = null;
        String charset = HttpHeaderParser.parseCharset(response.headers);
        try {
            jsonString = new String(response.data, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A body that is not a JSON object, such as a JSON array or plain text, becomes a
        // ParseError delivered to the error listener.
        try {
            JSONObject obj = new JSONObject(jsonString);
            return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException je) {
            je.printStackTrace();
            return Response.error(new ParseError(je));
        }
    }
}
