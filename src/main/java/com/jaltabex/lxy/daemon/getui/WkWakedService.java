/*
 * Declares a service that inherits all its behavior from the SDK's EnhService.
 */
package com.jaltabex.lxy.daemon.getui;

import com.sdk.plus.EnhService;

public class WkWakedService extends EnhService {
}
