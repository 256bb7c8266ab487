// Stand-in for the vivo push SDK, which no registry serves. Only the members the app's copy of
// the SDK's dispatch classes calls; nothing is registered with a push service.
package com.vivo.push;

public class PushCommand {
    private final int mType;

    public PushCommand(int type) {
        mType = type;
    }

    public final int getType() {
        return mType;
    }
}
