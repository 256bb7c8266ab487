/*
 * Integer identifier of one XML resource; the private constructor prevents instances.
 */
package com.jaltabex.lxy.webengine;

public final class R$xml {
  public static int web_platform_config = 2132213768;

  private R$xml() {}
}
