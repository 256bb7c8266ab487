/*
 * Shows the list of users who liked one story. The story id comes from the launch Intent, and the
 * load runs on the io thread through StoryLikeListViewModel. Its LiveData result is copied into a
 * list that the adapter reads by reference. Each result replaces the whole list, then the state
 * view switches to ERROR when offline, otherwise to EMPTY or NORMAL; tapping the error text
 * reloads.
 */
package com.jaltabex.lxy.story.likelist

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.jaltabex.lxy.api.generate.all.api.bff.story.StoryLike
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.databinding.ActivityStoryLikeListBinding
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import com.jaltabex.lxy.uikit.listui.list.BaseRecyclerView
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.StateView
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.lxy.uikit.R as UikitR
import unnamed.NetworkUtil2

/**
 * 喜欢的人列表
 */
class StoryLikeListActivity : FrameworkBaseActivity() {

    companion object {
        const val KEY_STORY_ID = "key_story_id"
    }

    /**
     * Stays 0 when the Intent lacks KEY_STORY_ID, and that 0 is still sent to the load.
     */
    private var storyId: Long = 0

    private val _binding: ActivityStoryLikeListBinding by lazy {
        ActivityStoryLikeListBinding.inflate(layoutInflater)
    }

    /**
     * The adapter holds this same list, so it must be changed in place with clear and addAll,
     * never reassigned.
     */
    private val mLikeList: MutableList<StoryLike> = mutableListOf()

    private lateinit var mRecyclerView: BaseRecyclerView

    private lateinit var mStoryLikeListAdapter: StoryLikeListAdapter
    private val viewModel: StoryLikeListViewModel by viewModels()

    lateinit var mStatesView: StateView

    override fun getPageId(): Int {
        return 1704
    }

    /**
     * Order matters: initIntent sets storyId before getData uses it, and initUI assigns
     * mStatesView and the adapter before the observer or getData touch them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(_binding.root)

        initIntent()

        initToolbar(R.id.toolbar, "赞", true)

        initUI()

        initLiveData()

        getData()
    }


    /**
     * Shows the loading state, then asks the ViewModel off the main thread; results arrive only
     * through liveStoryLikeList.
     */
    fun getData() {
        mStatesView.state = PageState.State.LOADING
        ioThread {
            viewModel.getStoryLikeList(storyId = storyId)
        }
    }

    private fun initIntent() {
        storyId = intent.getLongExtra(KEY_STORY_ID, 0)
    }


    private fun initLiveData() {
        viewModel.liveStoryLikeList.observe(this) {
            mainThread {
                // Rows are replaced even when offline; the connection check below only picks which
                // state is shown.
                mLikeList.clear()
                mLikeList.addAll(it)
                mStoryLikeListAdapter.notifyDataSetChanged()
                if (!NetworkUtil2.isConnected(this@StoryLikeListActivity)) {
                    mStatesView.state = PageState.State.ERROR
                    // The listener is set again on each offline result, and it reloads only while
                    // the state is still ERROR, so taps in other states do nothing.
                    val textView = mStatesView.findViewById<View>(UikitR.id.tv_moments_load_state_text)
                    textView.setOnClickListener {
                        if (mStatesView.state == PageState.State.ERROR) {
                            getData()
                        }
                    }
                } else {
                    // Online, an empty result shows EMPTY and any rows show NORMAL, e.g. 0 likes
                    // gives EMPTY and 3 likes gives NORMAL.
                    mStatesView.state = if (it.isEmpty()) PageState.State.EMPTY else PageState.State.NORMAL
                }
            }
        }
    }


    private fun initUI() {
        mRecyclerView = _binding.listView
        mStatesView = _binding.stateView
        mStoryLikeListAdapter = StoryLikeListAdapter(this, mLikeList)
        mRecyclerView.adapter = mStoryLikeListAdapter
    }

}
