package com.zaltedex.lxwallet.common;

/**
 * Load state posted by the lxwallet view models: the phase (an LXWLoadStateType constant) plus, for errors, the message.
 */
public class LXWLoadState {
    private int code;
    private String msg;

    public LXWLoadState(int code) {
        this(code, null);
    }

    public LXWLoadState(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
