/*
 * Empty marker event; subscribers react to its class alone.
 */
package com.jaltabex.lxy.eventbus;

import androidx.annotation.Keep;

@Keep
public class FissionBannerUpdateEvent implements EventBusHelper.EventMessage {
}
