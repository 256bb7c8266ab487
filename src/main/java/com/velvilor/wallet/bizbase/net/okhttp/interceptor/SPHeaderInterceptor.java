package com.velvilor.wallet.bizbase.net.okhttp.interceptor;

import android.os.Build;
import android.text.TextUtils;

import com.velvilor.core.util.SPDeviceUtil;
import com.velvilor.wallet.bizbase.other.SPHostAppServiceProxy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the host app's device facts to every wallet request as headers. A header the request
 * already carries is kept; empty values are left out.
 */
public class SPHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        SPHostAppServiceProxy host = SPHostAppServiceProxy.getInstance();
        addIfAbsent(original, builder, "channelId", host.getChannelId());
        addIfAbsent(original, builder, "dhid", host.getDhid());
        addIfAbsent(original, builder, "imei", host.getIMEI());
        addIfAbsent(original, builder, "androidId", host.getAndroidId());
        addIfAbsent(original, builder, "oneId", host.getOneId());
        addIfAbsent(original, builder, "longitude", host.getLongitude());
        addIfAbsent(original, builder, "latitude", host.getLatitude());
        addIfAbsent(original, builder, "netModel", SPDeviceUtil.getNetworkStateDesc());
        addIfAbsent(original, builder, "osVersion", Build.VERSION.RELEASE);
        addIfAbsent(original, builder, "deviceModel", Build.MODEL);
        return chain.proceed(builder.build());
    }

    private static void addIfAbsent(Request original, Request.Builder builder, String name, String value) {
        if (TextUtils.isEmpty(value) || original.header(name) != null) {
            return;
        }
        // Header values must be ASCII; anything else is left out rather than failing the call.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                return;
            }
        }
        builder.header(name, value);
    }
}
