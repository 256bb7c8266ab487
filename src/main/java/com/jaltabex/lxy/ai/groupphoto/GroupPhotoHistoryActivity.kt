/*
 * Shows a two-column grid of entries loaded for the user id passed in the launch intent. launch
 * puts that id into the intent, and onCreate inflates the layout, sets up the toolbar and grid,
 * then observes the view model. The view model's uiState drives the page state view and its list
 * feeds the adapter. Both observers are attached before getGroupPhotoList is requested.
 */
package com.jaltabex.lxy.ai.groupphoto

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.databinding.LayoutActivityGroupPhotoHistoryBinding
import com.jaltabex.lxy.ai.groupphoto.vm.GroupPhotoHistoryVM
import com.jaltabex.lxy.ai.groupphoto.vm.UIState
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.widget.dp

class GroupPhotoHistoryActivity : BaseActionBarActivity() {

    override fun getPageId(): Int {
        return pageId
    }

    private val pageId = 1518

    companion object {
        private const val EXTRA_FROM_UID = "extra_from_uid"
        private const val MAX_SPAN_COUNT = 2

        /**
         * Static entry point that keeps the extra key private, so callers cannot build a
         * mismatched intent.
         */
        fun launch(context: Context, fuid: String) {
            val intent = Intent(context, GroupPhotoHistoryActivity::class.java).apply {
                putExtra(EXTRA_FROM_UID, fuid)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: LayoutActivityGroupPhotoHistoryBinding

    private val vm by viewModels<GroupPhotoHistoryVM>()

    private val mAdapter by lazy { GroupPhotoHistoryAdapter() }

    /**
     * Read lazily because the intent is not available at construction time. A missing extra
     * becomes an empty string, which is still passed to getGroupPhotoList.
     */
    private val fuid by lazy { intent.getStringExtra(EXTRA_FROM_UID) ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must be set here, before initView and observeData touch the lateinit field, or
        // they would throw.
        binding = LayoutActivityGroupPhotoHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        initView()
        observeData()
    }

    private fun initToolbar() {
        val toolbar = initToolbar("全部合拍", true)
        setSupportActionBar(toolbar)
    }

    private fun initView() {
        binding.recycler.apply {
            val lm = GridLayoutManager(context, MAX_SPAN_COUNT)
            layoutManager = lm
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Outer edges get the full gap, the space between the two columns is split in half
                    val even = parent.getChildLayoutPosition(view) % 2 == 0
                    outRect.left = (if (even) 5 else 2.5).dp
                    outRect.right = (if (even) 2.5 else 5).dp
                    outRect.top = 0.dp
                    outRect.bottom = 5.dp
                }
            })
            adapter = mAdapter
        }

        binding.stateView.setOnClickListener {
        }
    }

    private fun observeData() {
        vm.uiState.observe(this) {
            when (it) {
                // Each UIState value maps one-to-one onto the matching PageState.
                UIState.LOADING -> binding.stateView.setState(PageState.State.LOADING)
                UIState.ERROR -> binding.stateView.setState(PageState.State.ERROR)
                UIState.NORMAL -> binding.stateView.setState(PageState.State.NORMAL)
                UIState.EMPTY -> binding.stateView.setState(PageState.State.EMPTY)
            }
        }
        vm.list.observe(this) { mAdapter.submit(it) }
        vm.getGroupPhotoList(fuid)
    }
}
