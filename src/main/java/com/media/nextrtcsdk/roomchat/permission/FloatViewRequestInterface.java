/*
 * Declares a sub-interface of RequestBaseInterface that adds no members.
 */
package com.media.nextrtcsdk.roomchat.permission;

public interface FloatViewRequestInterface extends RequestBaseInterface{

}
