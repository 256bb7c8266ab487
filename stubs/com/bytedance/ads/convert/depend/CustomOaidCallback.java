// Stand-in for CustomOaidCallback of the ByteDance conversion-tracking SDK (com.bytedance.ads.convert),
// which no package registry serves: the app supplies the device OAID through it.
package com.bytedance.ads.convert.depend;

public interface CustomOaidCallback {
    String get();
}
