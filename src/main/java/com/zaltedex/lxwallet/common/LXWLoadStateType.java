package com.zaltedex.lxwallet.common;

/**
 * Phase of a view model request, carried by {@link LXWLoadState}.
 */
public enum LXWLoadStateType {
    LOADING,
    SUCCESS,
    ERROR
}
