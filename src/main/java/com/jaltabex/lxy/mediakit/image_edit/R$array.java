/*
 * Holds a single int id, default_colors, as a static field of a class that cannot be instantiated.
 */
package com.jaltabex.lxy.mediakit.image_edit;

public final class R$array {
  public static int default_colors = 2130903041;

  private R$array() {}
}
