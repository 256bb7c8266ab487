// Stand-in for CustomAndroidIDCallback of the ByteDance conversion-tracking SDK (com.bytedance.ads.convert),
// which no package registry serves: the app supplies the Android ID through it.
package com.bytedance.ads.convert.depend;

public interface CustomAndroidIDCallback {
    String get();
}
