/*
 * Empty marker event; subscribers match on its class, which Keep preserves.
 */
package com.jaltabex.lxy.eventbus;

import androidx.annotation.Keep;

@Keep
public class RedEnvelopeEntranceUpdateEvent implements EventBusHelper.EventMessage {
}
