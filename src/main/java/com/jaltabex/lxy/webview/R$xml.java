/*
 * Holds one XML resource identifier as a static non-final int.
 */
package com.jaltabex.lxy.webview;

public final class R$xml {
  public static int file_paths = 0x7f170004;

  private R$xml() {}
}
