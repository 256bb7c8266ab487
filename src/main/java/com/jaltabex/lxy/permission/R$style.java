/*
 * Holds one style resource id in a class that cannot be instantiated.
 */
package com.jaltabex.lxy.permission;

/**
 * Resource ids.
 * 
 */
public final class R$style {

  private R$style() {}

  public static int Plane_Dialog = 0x7f1401c0;
}
