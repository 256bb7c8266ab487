package com.velvilor.wallet.bizbase.net;

import androidx.annotation.NonNull;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.core.net.SPGenericNetCallback;
import com.velvilor.core.net.SPINetCallback;
import com.velvilor.wallet.bizbase.net.okhttp.SPOkHttpUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SPNetHelper {
    /**
     * Codes the net layer itself gives a failed call: 90001 transport failure, 90003 unparsable
     * response, 90004 exception while handling the response.
     */
    private static final List<String> GENERAL_NET_ERROR_CODES =
            Collections.unmodifiableList(Arrays.asList("90001", "90003", "90004"));

    public static List<String> getGeneralNetErrorCodeList() {
        return GENERAL_NET_ERROR_CODES;
    }

    /**
     * Cancels the queued and running calls whose request tag equals tag.
     */
    public static void cancelTag(Object tag) {
        SPOkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * Callback for calls sent without one: the response is dropped.
     */
    public static SPINetCallback getDefaultDummyNetCallback() {
        return new SPGenericNetCallback<Object>() {
            @Override
            public void onSuccess(@NonNull Object response, Object tag) {
            }

            @Override
            public boolean onFail(@NonNull SPError error, Object tag) {
                return true;
            }

            @Override
            public Object parseRawResponse(String raw) {
                return raw;
            }
        };
    }
}
