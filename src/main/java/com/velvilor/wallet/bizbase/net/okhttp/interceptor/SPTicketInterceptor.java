package com.velvilor.wallet.bizbase.net.okhttp.interceptor;

import com.velvilor.wallet.bizbase.request.SPGetTicketReq;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Cloud wallet gateway: every call but getTicket itself needs a ticket, obtained with a request
 * signed by the host's cloud wallet key. This build holds no such key, so those calls fail here as
 * transport errors; getTicket passes through.
 */
public class SPTicketInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.url().encodedPath().endsWith(SPGetTicketReq.sOperation)) {
            return chain.proceed(request);
        }
        throw new IOException("cloud wallet ticket not available");
    }
}
