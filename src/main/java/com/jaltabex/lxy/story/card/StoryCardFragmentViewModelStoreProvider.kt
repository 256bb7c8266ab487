/*
 * Uses the activity's store, so ViewModels obtained through it live as long as the activity.
 */
package com.jaltabex.lxy.story.card

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

// Supplies the host activity's ViewModelStore
class StoryCardFragmentViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {  
    override fun invoke(): ViewModelStore {  
        return fragment.requireActivity().viewModelStore  
    }  
}
