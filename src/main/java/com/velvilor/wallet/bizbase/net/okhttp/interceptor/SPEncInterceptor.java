package com.velvilor.wallet.bizbase.net.okhttp.interceptor;

import com.velvilor.wallet.bizbase.net.okhttp.request.SPOkHttpRequest;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Guards the gateway's body encryption. Requests marked isReqNeedEncrypt (the default of every
 * wallet request) need the gateway's session key, which this build has no way to obtain; they
 * fail here as transport errors rather than going out in plain text. Requests marked as not
 * encrypted (getTicket) pass through unchanged.
 */
public class SPEncInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (needEncrypt(request)) {
            throw new IOException("wallet gateway encryption key not available");
        }
        return chain.proceed(request);
    }

    private static boolean needEncrypt(Request request) {
        Object tag = request.tag();
        if (!(tag instanceof Map)) {
            return false;
        }
        Object flag = ((Map<?, ?>) tag).get(SPOkHttpRequest.KEY_REQUEST_NEED_ENCRYPT);
        return flag instanceof Boolean && (Boolean) flag;
    }
}
