package com.zennora.open.sec;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

public final class WkUdidHandler extends Handler {
    final WkUdid _owner;

    public WkUdidHandler(WkUdid owner, Looper looper) {
        super(looper);
        this._owner = owner;
        this._retry = 0;
    }

    /**
     * Counts every message 1 over the handler's lifetime and is never reset. Once past 3, further
     * message 1s do nothing.
     */
    int _retry;

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // retry up to 3 times, 10 seconds apart
                if (++_retry <= 3) {
                    if (TextUtils.isEmpty(WkUdid.save(_owner, _owner.context))) {
                        this.sendEmptyMessageDelayed(1, 10000);
                    }
                }
                break;
            case 2:
                if (msg.obj != null) {
                    _owner.value.get();
                }
                break;
            // A single attempt with no retry. It does not touch _retry, and it throws if the owner
            // has no context and no cached id.
            case 3:
                WkUdid.save(_owner, _owner.context);

                break;
            default:
        }
    }
}
