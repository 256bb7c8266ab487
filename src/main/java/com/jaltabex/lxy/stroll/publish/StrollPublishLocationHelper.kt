/*
 * Pure helpers for the stroll publish screen's location row. They turn a picked location into a
 * display name, decide when to start locating, pick the row's text from the locate state, and
 * build the request location, or null when none should be sent. They hold no state, so callers
 * pass every flag on each call.
 */
package com.jaltabex.lxy.stroll.publish

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollLocation
import com.jaltabex.lxy.location.LocationEx
import com.jaltabex.lxy.uikit.widget.LocationSelectDialog

object StrollPublishLocationHelper {

    const val LOCATION_TYPE_CITY_DISTRICT = 1
    const val LOCATION_TYPE_POI = 2

    const val TEXT_HIDE_LOCATION = "不显示位置"
    const val TEXT_LOCATING = "定位中..."
    const val TEXT_LOCATE_FAILED = "定位失败，点击重试"
    const val TEXT_ENABLE_PERMISSION = "点击开启位置信息权限"

    /**
     * Returns an empty string when no location is picked. For the city/district type,
     * LocationSelectDialog builds the name; otherwise the location's own name is used, or an empty
     * string if it is null.
     */
    fun resolveSelectedPoiName(
        locationType: Int,
        locationEx: LocationEx?
    ): String {
        return when {
            locationEx == null -> ""
            locationType == LOCATION_TYPE_CITY_DISTRICT ->
                LocationSelectDialog.getCityDistrictName(locationEx)
            else -> locationEx.name.orEmpty()
        }
    }

    fun shouldAutoStartLocation(
        hasLocationPermission: Boolean,
        locateSuccess: Boolean,
        isLocating: Boolean,
    ): Boolean {
        // Starts only when permission is granted, no locate has succeeded yet and none is running.
        return hasLocationPermission && !locateSuccess && !isLocating
    }

    /**
     * The checks run in priority order, so a picked name wins over every state, even hidden or
     * locating. Example: empty name, not hidden, not locating, permission granted, attempted and
     * failed gives TEXT_LOCATE_FAILED.
     */
    fun resolveDisplayText(
        poiName: String,
        isHideLocation: Boolean,
        isLocating: Boolean,
        hasLocationPermission: Boolean,
        locateSuccess: Boolean,
        hasAttemptedLocate: Boolean,
    ): String {
        if (poiName.isNotEmpty()) {
            return poiName
        }
        if (isHideLocation) {
            return TEXT_HIDE_LOCATION
        }
        if (isLocating) {
            return TEXT_LOCATING
        }
        if (!hasLocationPermission) {
            return TEXT_ENABLE_PERMISSION
        }
        // With permission but before any attempt, the row stays blank instead of showing the
        // failure text.
        if (!hasAttemptedLocate) {
            return ""
        }
        return if (locateSuccess) "" else TEXT_LOCATE_FAILED
    }

    fun canPublish(mediaCount: Int): Boolean {
        return mediaCount > 0
    }

    fun buildRequestLocation(
        chooseLocation: LocationEx?,
        poiName: String,
        isHideLocation: Boolean,
    ): StrollLocation? {
        // A hidden location, no picked place or a blank name each mean the request carries no
        // location.
        if (isHideLocation || chooseLocation == null || poiName.isBlank()) {
            return null
        }
        return StrollLocation().apply {
            latitude = chooseLocation.latitude.toString()
            longitude = chooseLocation.longitude.toString()
            this.poiName = poiName
            poiAddress = chooseLocation.address ?: ""
            // City falls back to realCityName, then to an empty string.
            city = chooseLocation.city ?: chooseLocation.realCityName ?: ""
        }
    }
}
