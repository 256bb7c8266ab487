// Stand-in for the vivo push SDK, which no registry serves. Only the members the app's copy of
// the SDK's dispatch classes calls; nothing is registered with a push service.
package com.vivo.push.dispatch;

import android.content.Context;

import com.vivo.push.PushCommand;
import com.vivo.push.listener.IPushMessageCallback;

public abstract class BaseMessageHandler {
    protected Context context;
    protected IPushMessageCallback callback;
    protected final PushCommand command;

    public BaseMessageHandler(PushCommand pushCommand) {
        command = pushCommand;
    }

    public abstract void handleCommand(PushCommand pushCommand);
}
