/*
 * Integer identifiers of two string resources, held in static fields; the class cannot be
 * instantiated.
 */
package com.jaltabex.lxy.volley;

public final class R$string {
  public static int send_failed = 2131953925;

  public static int sent_request_failed = 2131953948;

  private R$string() {}
}
