/*
 * A callback that receives the data of a tapped discover cell.
 */
package com.jaltabex.main.maintab.discover.viewholder

import com.jaltabex.main.maintab.discover.DiscoverCellData

interface IDiscoverCellItemClickListener {
    fun onItemClick(data: DiscoverCellData)
}
