/*
 * Holds one int id, LibAppTheme, as a static field, and instances cannot be created.
 */
package com.jaltabex.lxy.mediakit.image_edit;

public final class R$style {
  public static int LibAppTheme = 2132017553;

  private R$style() {}
}
