/*
 * Shows one page of dress-up items as a fixed three-column grid and keeps each item's selected and
 * in-use flags in step with an activity-scoped DressUpViewModel. The item list is filled through
 * setDataList and handed by reference to the adapter, whose click callback writes the clicked item
 * into the view model. Because every page shares that view model, each page's observer recomputes
 * its flags from the same clicked and in-use values, so a click on one page also clears the
 * selection on the others.
 */
package com.jaltabex.lxy.contacts.personal.dressup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.uikit.fragment.BaseFragment

class DressUpListFragment : BaseFragment() {

    companion object {
        /**
         * Arguments stay empty; the items arrive through setDataList instead.
         */
        fun newInstance(): DressUpListFragment {
            val args = Bundle()
            val fragment = DressUpListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Looked up in the current view, so only usable while the fragment has one; requireView throws
     * otherwise.
     */
    private val mDressUpRv: RecyclerView get() = requireView().findViewById(R.id.rv_dress_up)
    private val dataList = arrayListOf<ItemDressUpData>()
    /**
     * The adapter keeps this same list object, so in-place changes to dataList are what it
     * renders.
     */
    private val mDressUpRvAdapter = DressUpRvAdapter(dataList) {
        val current = viewModel.liveClickedItem.value
        // Clicking the already-selected item (same id and type) writes nothing, so the observers
        // below don't run again.
        if (current?.id != it.id || current?.type != it.type) {
            viewModel.liveClickedItem.value = it
        }
    }

    /**
     * Activity-scoped, so every page fragment and the activity share this one instance.
     */
    private val viewModel by activityViewModels<DressUpViewModel>()

    private fun closeDefaultAnimator(recyclerView: RecyclerView) {
        recyclerView.itemAnimator?.addDuration = 0
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.itemAnimator?.moveDuration = 0
        recyclerView.itemAnimator?.removeDuration = 0
        if (recyclerView.itemAnimator is SimpleItemAnimator) {
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        if (recyclerView.itemAnimator is DefaultItemAnimator) {
            (recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        }
        // The view ends with no item animator, so refresh redraws changed cells without fade or
        // move animations.
        recyclerView.itemAnimator = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(requireContext())
            .inflate(R.layout.fragment_dress_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mDressUpRvAdapter.setHasStableIds(true)
        mDressUpRv.adapter = mDressUpRvAdapter
        mDressUpRv.layoutManager =
            object : GridLayoutManager(requireContext(), 3) {
                // The grid never scrolls, so all of the page's items are laid out at once.
                override fun canScrollVertically() = false
                override fun canScrollHorizontally() = false
            }
        closeDefaultAnimator(mDressUpRv)

        viewModel.liveClickedItem.observe(viewLifecycleOwner) { clicked ->
            dataList.forEach {
                // A null clicked item clears the selection on every item.
                it.isSelected = clicked != null && it.id == clicked.id && it.type == clicked.type
            }
            mDressUpRvAdapter.refresh()
        }
        viewModel.liveInUseItem.observe(viewLifecycleOwner) { enabled ->
            dataList.forEach { it.inUse = it.id == enabled?.id }
            mDressUpRvAdapter.refresh()
        }
    }

    override fun onDestroyView() {
        // Detaches the adapter from the old list, so the next view can set stable ids and take it.
        mDressUpRv.adapter = null
        super.onDestroyView()
    }

    fun setDataList(list: List<ItemDressUpData>) {
        // Fills the list in place and triggers no refresh; the grid shows the new items on the
        // next refresh from an observer.
        dataList.clear()
        dataList.addAll(list)
    }

    fun updateList(list: List<ItemDressUpData>) {
        mDressUpRvAdapter.updateList(list)
    }
}
