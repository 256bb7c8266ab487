package com.jaltabex.lxy.eventbus

import android.os.Bundle
import androidx.annotation.Keep

/**
 * A workshop template changed; the bundle carries the new power and template data.
 */
@Keep
class AiWorkShopTempleUpdateEvent(val bundle: Bundle) : EventBus.Event
