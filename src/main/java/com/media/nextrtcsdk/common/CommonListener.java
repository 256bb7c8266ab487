/*
 * Result callback; onEnd is required, the other hooks default to no-ops.
 */
package com.media.nextrtcsdk.common;

public interface CommonListener {
    void onEnd(int errcode, Object data);
    default void onACK(){}
    default void onTimeout(long start){}
    default void onError(int code){}

}
