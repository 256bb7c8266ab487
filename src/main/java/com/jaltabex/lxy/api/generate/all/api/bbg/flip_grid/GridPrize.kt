/*
 * Keeps a category and one payload that is a GridCoupon, GridItem or GridRec; the overloaded
 * setObject stores it and the matching objectAs getter casts it back.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.flip_grid

import androidx.annotation.Keep

open class GridPrize {
    @Keep
    var category = 0
    private var _object: Any? = null
    /**
     * Unchecked casts: reading before setObject, or through a getter that does not match the
     * stored type, throws.
     */
    val objectAsGridCoupon: GridCoupon get() = _object as GridCoupon
    val objectAsGridItem: GridItem get() = _object as GridItem
    val objectAsGridRec: GridRec get() = _object as GridRec
    fun setObject(obj: GridCoupon) { _object = obj }
    fun setObject(obj: GridItem) { _object = obj }
    fun setObject(obj: GridRec) { _object = obj }
}
