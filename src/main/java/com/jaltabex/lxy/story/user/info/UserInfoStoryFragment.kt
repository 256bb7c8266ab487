package com.jaltabex.lxy.story.user.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.story.databinding.FragmentUserStoryBinding
import com.jaltabex.lxy.story.event.UserStoryListCountEvent
import com.jaltabex.lxy.story.user.bean.UserStoryBean
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.listui.list.PageState

/**
 * The story tab of a user's profile: the user's stories in a grid. On the owner's own profile an
 * empty list shows the capture guide cell instead of the empty state. Each loaded list posts a
 * [UserStoryListCountEvent] with its size.
 */
class UserInfoStoryFragment : BaseFragment() {

    companion object {
        const val KEY_USER_ITEM_INFO = "key_user_item_info"
        const val KEY_STATE_VIEW_CENTER_AREA_HEIGHT = "key_state_view_center_area_height"
        private const val SPAN_COUNT = 3
    }

    private var _binding: FragmentUserStoryBinding? = null
    private var stateViewCenterAreaHeight = 0
    private val userStoryList = mutableListOf<UserStoryBean>()
    private var mAdapter: UserInfoStoryAdapter? = null

    private val contactInfoItem: ContactInfoItem? by lazy {
        arguments?.getParcelable<ContactInfoItem>(KEY_USER_ITEM_INFO)
    }

    private val uid: String by lazy { contactInfoItem?.uid.orEmpty() }

    private val mViewModel: UserInfoStoryViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return UserInfoStoryViewModel(uid) as T
            }
        })[UserInfoStoryViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stateViewCenterAreaHeight = arguments?.getInt(KEY_STATE_VIEW_CENTER_AREA_HEIGHT, 0) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentUserStoryBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding ?: return
        binding.guide.root.visibility = View.GONE
        if (stateViewCenterAreaHeight > 0) {
            binding.stateView.setCenterAreaHeight(stateViewCenterAreaHeight)
        }
        binding.stateView.setOnClickListener {
            if (binding.stateView.state == PageState.State.ERROR) {
                mViewModel.retryLoad(uid)
            }
        }
        val adapter = UserInfoStoryAdapter(requireContext(), userStoryList)
        mAdapter = adapter
        binding.recycler.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        binding.recycler.adapter = adapter

        mViewModel.items.observe(viewLifecycleOwner) { stories ->
            userStoryList.clear()
            stories.orEmpty().forEach { story ->
                userStoryList.add(UserStoryBean().apply { this.story = story })
            }
            if (userStoryList.isEmpty() && contactInfoItem?.isSelf == true) {
                userStoryList.add(UserStoryBean().apply { isGuide = true })
            }
            adapter.notifyDataSetChanged()
            EventBusHelper.getInstance().post(UserStoryListCountEvent(stories.orEmpty().size))
        }
        mViewModel.uiState.observe(viewLifecycleOwner) { state ->
            binding.stateView.state = when (state) {
                UserInfoStoryViewModel.UIState.LOADING ->
                    if (userStoryList.isEmpty()) PageState.State.LOADING else PageState.State.NORMAL
                UserInfoStoryViewModel.UIState.ERROR -> PageState.State.ERROR
                // The owner's empty list shows the guide cell, not the empty state.
                UserInfoStoryViewModel.UIState.EMPTY ->
                    if (contactInfoItem?.isSelf == true) PageState.State.NORMAL else PageState.State.EMPTY
                else -> PageState.State.NORMAL
            }
        }
        mViewModel.ensureInitialLoad(uid)
    }

    fun setStateViewCenterAreaHeight(centerAreaHeight: Int) {
        stateViewCenterAreaHeight = centerAreaHeight
        _binding?.stateView?.setCenterAreaHeight(centerAreaHeight)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        mAdapter = null
    }
}
