/*
 * Pairs one content object with three integer status codes: dot and new are negative, and none is
 * zero.
 */
package com.jaltabex.lxy.dynamictab;

import androidx.annotation.Keep;

@Keep
public class CellStatus {
    public static final int STATUS_DOT = -1;
    public static final int STATUS_NEW = -2;
    public static final int STATUS_NONE = 0;
    public CellStatusContent content;
}
