/*
 * Delivers a bind result to the callback of the owning RegIdHandler, on the worker thread that
 * RegIdHandler submits it to.
 */
package com.vivo.push.dispatch;

import android.text.TextUtils;

import com.vivo.push.command.ClientBindCommand;

/**
 * 通知regId
 */
final class NotifyRegIdRunnable implements Runnable {
    final String regId;
    final RegIdHandler owner;
    final ClientBindCommand message;

    public NotifyRegIdRunnable(RegIdHandler regIdHandler, String str, ClientBindCommand clientBindCommand) {
        this.owner = regIdHandler;
        this.regId = str;
        this.message = clientBindCommand;
    }

    @Override
    public final void run() {
        // A null or empty regId skips onReceiveRegId, but onBind below still runs with the
        // command's alias and status.
        if (!TextUtils.isEmpty(this.regId)) {
            this.owner.callback.onReceiveRegId(RegIdHandler.getRegIdContext(this.owner), this.regId);
        }
        this.owner.callback.onBind(RegIdHandler.getBindContext(this.owner), this.message.getAlias(), this.message.getStatus());
    }
}
