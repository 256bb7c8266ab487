/*
 * Pairs an int array with an index field, so that FollowButton[FollowButton_followState] yields
 * the followState number held in R$attr.
 */
package com.jaltabex.lxy.stroll;

public final class R$styleable {
    /**
     * A one-element array whose entry equals R$attr.followState. The array is its own object, so
     * writing an element here does not change that field.
     */
    public static int[] FollowButton={2130969232};
    /**
     * Has no initializer, so it holds Java's default int, 0, which is the position of 2130969232
     * in FollowButton.
     */
    public static int FollowButton_followState;
    private R$styleable() {
    }
}
