/*
 * Handles a bind command by reading its registration id and recording an event with the app id,
 * alias and id. It stores the id through PushClientManager only when the command has no app id but
 * does carry an id. Callback delivery is then handed to a NotifyRegIdRunnable on
 * PushThreadManager, which gets the context through the two static accessors.
 */
package com.vivo.push.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.PushClientManager;
import com.vivo.push.PushCommand;
import com.vivo.push.PushThreadManager;
import com.vivo.push.command.ClientBindCommand;

/**
 * 处理绑定命令并回调注册id
 */
final class RegIdHandler extends BaseMessageHandler {

    public RegIdHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    public static Context getRegIdContext(RegIdHandler regIdHandler) {
        return regIdHandler.context;
    }

    /**
     * Returns the same context as getRegIdContext; the runnable uses one accessor for each
     * callback.
     */
    public static Context getBindContext(RegIdHandler regIdHandler) {
        return regIdHandler.context;
    }

    @Override
    public final void handleCommand(PushCommand pushCommand) {
        ClientBindCommand clientBindCommand = (ClientBindCommand) pushCommand;
        String regId = clientBindCommand.getRegId();
        PushClientManager.getInstance().trackEvent(clientBindCommand.getAppId(), clientBindCommand.getAlias(), regId);
        if (TextUtils.isEmpty(clientBindCommand.getAppId()) && !TextUtils.isEmpty(regId)) {
            PushClientManager.getInstance().saveRegId(regId);
        }
        PushThreadManager.execute(new NotifyRegIdRunnable(this, regId, clientBindCommand));
    }
}
