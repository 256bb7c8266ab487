package com.jaltabex.lxy.story.card

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

// Uses the given extras producer, falling back to the host activity's default extras
class StoryCardFragmentExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {  
    override fun invoke(): CreationExtras {  
        // Activity defaults are read only for a null producer, and that path throws if the
        // fragment is detached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras  
    }  
}
