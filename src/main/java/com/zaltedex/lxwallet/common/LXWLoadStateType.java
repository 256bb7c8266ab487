package com.zaltedex.lxwallet.common;

/**
 * Phase of a view model request, carried by {@link LXWLoadState}.
 */
public final class LXWLoadStateType {
    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;

    private LXWLoadStateType() {
    }
}
