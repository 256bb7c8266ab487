/*
 * Stores the current time as the nearby-shown moment, then runs every cell through updateNearby
 * and republishes the list.
 */
package com.jaltabex.main.maintab.discover2

internal class DiscoverSetNearbyShowAction(private val vm: DiscoverVM2) {
    suspend fun run() {
        vm.setNearbyShowMillis(System.currentTimeMillis())
        vm.cellList = vm.cellList.map { item ->
            vm.updateNearby(item)
        }
        vm._liveCellList.postValue(vm.cellList)
        vm.updateTabRed()
    }
}
