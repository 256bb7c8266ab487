/*
 * Call kinds, video or audio, each with an integer index.
 */
package com.jaltabex.lxy.live;

public enum CallingType {
    CALL_TYPE_VIDEO(0),
    CALL_TYPE_AUDIO(1)
    ;

    private int index;

    CallingType(int index) {
        this.index = index;
    }

    public static CallingType getCallingType(int index) {
        // Looks up by ordinal; out-of-range indexes throw.
        return CallingType.values()[index];
    }

    public int getIndex() {
        return index;
    }
}
