package com.jaltabex.lxy.permission;

public final class R {
  private R() {}
}
