package com.zennora.open.sec;

import android.content.Context;
import android.text.TextUtils;

import com.zennora.open.data.log.WKLog;

/**
 * Serves a udid from the sdcard cache when the cached value decrypts and verifies. Otherwise it
 * asks the rest of the chain and caches a successful result.
 */
public final class SdcardCacheInterceptor implements Interceptor {

    private Context _context;
    public SdcardCacheInterceptor(Context context)
    {
        _context = context;
    }

    public Response intercept(InterceptorChain chain)
    {
        WKLog.i("#RDID# call SdcardCacheInterceptor");
        String str = SdcardCache.getInstance().load(_context);
        if (!TextUtils.isEmpty((CharSequence)str)) {
            String datastr = SecurityUtil.decryptAndVerifyUdid(str);
            if(!TextUtils.isEmpty((CharSequence)datastr)){
                Response resp = new Response(str, datastr);
                resp.udid_source = 2;
                return resp;
            }

            WKLog.wtf("11");
        }

        Response resp = chain.process();
        if (resp != null && resp.isSuccess()){
            // Only the encrypted form is stored, because load passes it back through
            // decryptAndVerifyUdid.
            SdcardCache.getInstance().save(_context,resp.encryptData);
        }
        return resp;
    }
}
