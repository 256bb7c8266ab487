package com.jaltabex.tk.kernel.core

import android.location.Location
import android.os.Bundle
import com.jaltabex.tk.kernel.jvm.Logger

/**
 * Location listener that logs every callback and forwards it to optional handlers
 */
open class LocationListener : android.location.LocationListener {
    /**
     * Listen for location changed
     */
    var onLocationChanged: ((Location)->Unit)? = null

    /**
     * Listen for provider disabled
     */
    var onProviderDisabled: ((String)->Unit)? = null

    /**
     * Listen for provider enabled
     */
    var onProviderEnabled: ((String)->Unit)? = null

    /**
     * Listen for status changed
     */
    var onStatusChanged: ((String, Int, Bundle?)->Unit)? = null

    /**
     * Each callback is logged before forwarding, so it is logged even when no handler is set.
     */
    override fun onLocationChanged(location: Location) {
        Logger.debug("location changed: $location")
        onLocationChanged?.invoke(location)
    }

    override fun onProviderDisabled(provider: String) {
        Logger.debug("location provicer disabled: $provider")
        onProviderDisabled?.invoke(provider)
    }

    override fun onProviderEnabled(provider: String){
        Logger.debug("location provicer enabled: $provider")
        onProviderEnabled?.invoke(provider)
    }

    /**
     * Extras may be null and are passed through unchanged; they are left out of the log line.
     */
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {
        Logger.debug("location status changed: $provider $status")
        onStatusChanged?.invoke(provider, status, extras)
    }
}
