/*
 * Handler that forwards each message on its looper to an ExposureMessageListener held only through
 * a SoftReference. Once that reference has been cleared, incoming messages are silently dropped.
 */
package com.zennora.business.core.common.exposure;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.SoftReference;

public class WeakViewHandler extends Handler {
    public final SoftReference<ExposureMessageListener> viewRef;

    public WeakViewHandler(@NonNull Looper looper, ExposureMessageListener view) {
        super(looper);
        this.viewRef = new SoftReference<>(view);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        ExposureMessageListener view = viewRef.get();
        if (null != view) {
            view.onExposureMessage(msg);
        }
    }

    public interface ExposureMessageListener {
        void onExposureMessage(@NonNull Message msg);
    }
}
