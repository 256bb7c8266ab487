package com.jaltabex.lxy.initprofile.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jaltabex.lxy.initprofile.InitProfileStep
import com.jaltabex.lxy.initprofile.steps.AvatarFragment
import com.jaltabex.lxy.initprofile.steps.GenderFragment
import com.jaltabex.lxy.initprofile.steps.NicknameFragment
import com.jaltabex.lxy.initprofile.steps.TagsFragment

/**
 * ViewPager2 adapter for the init profile steps.
 * Each position maps to a specific Fragment.
 */
class StepPagerAdapter(
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Page count follows InitProfileStep, so any entry beyond index 3 gets NicknameFragment.
     */
    override fun getItemCount(): Int {
        return InitProfileStep.values().size
    }

    override fun createFragment(position: Int): Fragment {
        // Positions are fixed here; reordering InitProfileStep entries requires updating this
        // mapping too.
        return when (position) {
            0 -> NicknameFragment()
            1 -> GenderFragment()
            2 -> AvatarFragment()
            3 -> TagsFragment()
            else -> NicknameFragment() // fallback
        }
    }

    /**
     * Get the step title for progress display.
     */
    fun getStepTitle(position: Int): String {
        val step = InitProfileStep.fromIndex(position)
        // Out-of-range positions yield an empty title.
        return step?.title ?: ""
    }

    /**
     * Check if step is skippable.
     */
    fun isStepSkippable(position: Int): Boolean {
        val step = InitProfileStep.fromIndex(position)
        // Out-of-range positions are treated as skippable.
        return step?.isSkippable ?: true
    }
}
