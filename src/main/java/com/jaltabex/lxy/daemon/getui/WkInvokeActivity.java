/*
 * Declares an activity that inherits all its behavior from the SDK's EnhActivity.
 */
package com.jaltabex.lxy.daemon.getui;

import com.sdk.plus.EnhActivity;

public class WkInvokeActivity extends EnhActivity {
}
