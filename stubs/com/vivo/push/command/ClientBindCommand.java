// Stand-in for the vivo push SDK, which no registry serves. Only the members the app's copy of
// the SDK's dispatch classes calls; nothing is registered with a push service.
package com.vivo.push.command;

import com.vivo.push.PushCommand;

public class ClientBindCommand extends PushCommand {
    private String mAppId;
    private String mRegId;
    private String mAlias;
    private int mStatus;

    public ClientBindCommand(int type) {
        super(type);
    }

    public String getAppId() {
        return mAppId;
    }

    public String getRegId() {
        return mRegId;
    }

    public String getAlias() {
        return mAlias;
    }

    public int getStatus() {
        return mStatus;
    }
}
