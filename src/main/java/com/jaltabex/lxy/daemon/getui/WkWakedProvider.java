/*
 * Declares a content provider that inherits all its behavior from the SDK's EnhProvider.
 */
package com.jaltabex.lxy.daemon.getui;

import com.sdk.plus.EnhProvider;

public class WkWakedProvider extends EnhProvider {
}
