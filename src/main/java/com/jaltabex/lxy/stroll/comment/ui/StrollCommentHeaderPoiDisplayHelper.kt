/*
 * Passes place-name display to the shared POI name resolver; a null result makes the header hide
 * its place row.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.stroll.poi.StrollPostPoiNameResolver

internal object StrollCommentHeaderPoiDisplayHelper {

    fun resolvePoiDisplayText(poiName: String): String? {
        return StrollPostPoiNameResolver.resolveDisplayText(poiName)
    }
}
