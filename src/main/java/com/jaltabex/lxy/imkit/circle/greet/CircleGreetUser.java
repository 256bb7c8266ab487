/*
 * Public-field pair of a String uid and headUrl, kept by @Keep.
 */
package com.jaltabex.lxy.imkit.circle.greet;

import androidx.annotation.Keep;

@Keep
public class CircleGreetUser {
    public String uid;
    public String headUrl;

}
