package com.jaltabex.lxy.contacts.gift

import androidx.fragment.app.FragmentManager

/**
 * Only fragments currently added are checked; the first match wins, null if none.
 */
fun findCurrentFragmentByTabType(fragmentManager: FragmentManager, tabType: Int): GiftsPageFragment? {
    return fragmentManager.fragments.find {
        it.isAdded && it is GiftsPageFragment && it.tabTagId == tabType
    } as? GiftsPageFragment
}
