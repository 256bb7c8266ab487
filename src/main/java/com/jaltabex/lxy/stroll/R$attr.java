/*
 * Holds one public int identifier, followState, in a class that cannot be instantiated.
 */
package com.jaltabex.lxy.stroll;

public final class R$attr {
    /*
     * 自定义属性
     */
    public static int followState=2130969232;
    /**
     * Empty and private, so no instance can be made from outside; the class exists only for its
     * static field.
     */
    private R$attr() {
    }
}
