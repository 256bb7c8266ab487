/*
 * Returns the hosting activity's ViewModelStore on each invoke; requireActivity throws if the
 * fragment is detached.
 */
package com.jaltabex.lxy.story.card

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreLambda(private val thisActivityViewModels: Fragment) {

    operator fun invoke(): ViewModelStore {
        return thisActivityViewModels.requireActivity().viewModelStore
    }
}
