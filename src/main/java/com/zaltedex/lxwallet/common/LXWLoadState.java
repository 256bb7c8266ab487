package com.zaltedex.lxwallet.common;

/**
 * Load state posted by the lxwallet view models: the phase plus, for errors, the message.
 */
public class LXWLoadState {
    private LXWLoadStateType code;
    private String msg;

    public LXWLoadState(LXWLoadStateType code) {
        this(code, null);
    }

    public LXWLoadState(LXWLoadStateType code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public LXWLoadStateType getCode() {
        return code;
    }

    public void setCode(LXWLoadStateType code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
