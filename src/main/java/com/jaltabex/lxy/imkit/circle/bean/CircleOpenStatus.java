/*
 * Carries a single int open status with a getter and setter; it reads 0 until set.
 */
package com.jaltabex.lxy.imkit.circle.bean;

import androidx.annotation.Keep;

/**
 类描述：开通状态对象
 */
@Keep
public class CircleOpenStatus {

    private int retOpen; //开通状态
    public int getRetOpen() {
        return retOpen;
    }
    public void setRetOpen(int retOpen) {
        this.retOpen = retOpen;
    }
}
