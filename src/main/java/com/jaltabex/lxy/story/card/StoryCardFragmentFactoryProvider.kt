/*
 * Resolves the factory lazily on each call; requireActivity throws when the fragment is not
 * attached to an activity.
 */
package com.jaltabex.lxy.story.card

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

// Supplies the host activity's default ViewModel factory
class StoryCardFragmentFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {  
    override fun invoke(): ViewModelProvider.Factory {  
        return fragment.requireActivity().defaultViewModelProviderFactory  
    }  
}
