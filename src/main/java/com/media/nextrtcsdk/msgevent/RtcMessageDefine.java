/*
 * Holds a single int constant, which is implicitly public static final as an interface field.
 */
package com.media.nextrtcsdk.msgevent;

public interface RtcMessageDefine {
    final int ReceiveDataFromSocket = 20180617;
}
