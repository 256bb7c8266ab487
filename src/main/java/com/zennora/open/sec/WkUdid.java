package com.zennora.open.sec;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class WkUdid {
    public AtomicReference<String> value;

    private WkUdid() {
        value = new AtomicReference<String>(null);
        isgot = new AtomicBoolean(false);

        thread = new HandlerThread("udid thread");
    }

    public WkUdid(byte b) {
        this();
    }

    public WkUdidHandler handler;
    public HandlerThread thread;
    public AtomicBoolean isgot;
    public Context context;

    /**
     * Returns the cached id when set. Otherwise it asks the interceptors in order: app cache,
     * sdcard, sticky broadcast, then the server, which is asked only from the main process. Throws
     * only when no id is cached and the context is null.
     */
    public static String save(WkUdid udid, Context context) {
        if (!TextUtils.isEmpty(udid.value.get()))
            return udid.value.get();

        if (context == null) {
            throw new IllegalArgumentException("#RDID# context is null");
        }

        Context appCtx = context.getApplicationContext();
        ArrayList<Interceptor> interceptors = new ArrayList<Interceptor>();
        interceptors.add(new AppInternalCacheInterceptor(appCtx));
        interceptors.add(new SdcardCacheInterceptor(appCtx));
        interceptors.add(new StickyBroadcastInterceptor(appCtx));

        if (ProcUtil.IsMainProcess(appCtx)) {
            interceptors.add(new CallServerInterceptor(appCtx));
        }

        Response response = new RealInterceptorChain(interceptors, 0).process();
        if (response != null) {
            // Overwrites the cache even with an empty id, so the next call looks it up again.
            udid.value.set(response.udid);
        }

        udid.value.get();

        return udid.value.get();
    }
}
