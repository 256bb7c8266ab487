package com.jaltabex.lxy.contacts.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.jaltabex.lxy.contacts.databinding.LayoutFragmentGiftPageBinding

/**
 * One tab of the gift panel: the tab's gifts in a grid. It shares the panel's view model (it is
 * a page of GiftPanel's pager), shows the gifts cached for the tab whenever the tabs are posted,
 * reports the picked gift as the panel's item notice and sends a gift on a second tap.
 */
class GiftsPageFragment : Fragment() {

    /** The type of the tab this page shows (GiftTag.type), as given to newInstance. */
    val tabTagId: Int
        get() = arguments?.getInt(ARG_TAB_TAG_ID) ?: 0

    private val mViewModel by viewModels<GiftPanelViewModel>({ requireParentFragment() })

    private val mAiUid: String
        get() = (parentFragment as? GiftPanel)?.mAiUid ?: ""

    private var mBinding: LayoutFragmentGiftPageBinding? = null
    private var mAdapter: GiftItemsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LayoutFragmentGiftPageBinding.inflate(inflater, container, false)
        mBinding = binding
        val adapter = GiftItemsAdapter(
            tabTagId,
            onSelectItemChanged = { selected ->
                if (selected != null) {
                    mViewModel.updateItemNotify(selected)
                } else {
                    mViewModel.resetItemNotify()
                }
            },
            onSendGift = { gift -> mViewModel.sendGift(gift, mAiUid) }
        )
        mAdapter = adapter
        binding.recyclerView.layoutManager = ScrollInScreenGridLayoutManager(context, SPAN_COUNT)
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel.tabs.observe(viewLifecycleOwner) {
            mAdapter?.submitList(mViewModel.getGiftItems(mAiUid, mViewModel.getTab(tabTagId)))
        }
    }

    override fun onDestroyView() {
        mBinding = null
        mAdapter = null
        super.onDestroyView()
    }

    /** Clears the picked gift of this page, if any. */
    fun resetSelectedPos() {
        mAdapter?.resetSelectedPos()
    }

    fun scrollToTop() {
        mBinding?.recyclerView?.scrollToPosition(0)
    }

    companion object {
        private const val ARG_TAB_TAG_ID = "tab_tag_id"
        private const val SPAN_COUNT = 4

        fun newInstance(tabTagId: Int): GiftsPageFragment {
            return GiftsPageFragment().apply {
                arguments = bundleOf(ARG_TAB_TAG_ID to tabTagId)
            }
        }
    }
}
