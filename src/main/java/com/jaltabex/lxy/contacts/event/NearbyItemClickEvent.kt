package com.jaltabex.lxy.contacts.event

import com.jaltabex.lxy.eventbus.EventBusContract

/**
 * Carries no fields; posting the type alone is the whole signal.
 */
class NearbyItemClickEvent: EventBusContract.BusEvent
