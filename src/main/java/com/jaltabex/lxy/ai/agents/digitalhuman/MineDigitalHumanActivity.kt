package com.jaltabex.lxy.ai.agents.digitalhuman

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.jaltabex.lxy.ai.agents.bean.apiDataToBean
import com.jaltabex.lxy.ai.agents.chat.AgentChatterActivity
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityMineDigitalHumanBinding
import com.jaltabex.lxy.ai.agents.event.AgentAskFinishedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast
import unnamed.ImageLoader2

/**
 * The user's digital avatars. Tapping a finished avatar picks it and returns it to the caller;
 * the manage mode selects avatars and deletes them. The agent card at the top opens the chat that
 * makes new avatars. Avatars made meanwhile are picked up when that agent's answer finishes.
 */
class MineDigitalHumanActivity : BaseActionBarActivity() {

    companion object {
        private const val SPAN_COUNT = 3

        /** The avatar has been generated and can be used. */
        private const val STATE_SUCCESS = 5

        private const val MENU_MANAGE = 1
    }

    private lateinit var mBinding: LayoutActivityMineDigitalHumanBinding

    private val mViewModel by viewModels<MineDigitalHumanVM>()

    private val currentImageUrl by lazy {
        intent.getStringExtra(DigitalAvatarContract.EXTRA_CURRENT_IMAGE_URL)
    }

    private var isManaging = false
    private var selectedIds: Set<String> = emptySet()

    /** Image urls of the avatars sent for deletion, kept until the server answers. */
    private var pendingDeleteUrls: List<String> = emptyList()

    /** Set once the image the caller is showing has been deleted here. */
    private var currentImageDeleted = false

    private val adapter by lazy {
        DigitalAvatarAdapter(
            onItemClick = { avatar ->
                if (avatar.state == STATE_SUCCESS && avatar.imageUrl.isNotEmpty()) {
                    finishWithResult(avatar.imageUrl)
                }
            },
            onSelectionChanged = { avatar ->
                selectedIds = DigitalAvatarSelectionResolver.toggle(avatar.id, selectedIds)
                updateManageState()
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = LayoutActivityMineDigitalHumanBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        initToolbar(mBinding.toolbar.root, "我的数字形象", true, true)
        initView()
        observe()
        EventBusHelper.getInstance().register(this)
        mViewModel.fetchAvatars()
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    private fun initView() {
        mBinding.recycler.layoutManager = GridLayoutManager(this, SPAN_COUNT)
        mBinding.recycler.adapter = adapter
        mBinding.state.setOnClickListener {
            if (mBinding.state.state == PageState.State.ERROR) {
                mViewModel.fetchAvatars()
            }
        }
        mBinding.manageSelectAll.setOnClickListener {
            selectedIds = DigitalAvatarSelectionResolver.toggleAll(avatarIds(), selectedIds)
            updateManageState()
        }
        mBinding.manageDelete.setOnClickListener {
            if (!DigitalAvatarSelectionResolver.canDelete(selectedIds)) return@setOnClickListener
            val ids = DigitalAvatarSelectionResolver.joinIds(avatarIds(), selectedIds)
            pendingDeleteUrls = adapter.currentList.filter { selectedIds.contains(it.id) }.map { it.imageUrl }
            mViewModel.deleteAvatars(ids)
        }
        mBinding.agentUseButton.setOnClickListener {
            val agent = mViewModel.agentInfo.value ?: return@setOnClickListener
            AgentChatterActivity.launch(this, agent.apiDataToBean(), 0)
        }
        updateManageState()
    }

    private fun observe() {
        mViewModel.uiState.observe(this) { state ->
            mBinding.state.setState(
                when (state) {
                    MineDigitalHumanVM.UIState.LOADING -> PageState.State.LOADING
                    MineDigitalHumanVM.UIState.EMPTY -> PageState.State.EMPTY
                    MineDigitalHumanVM.UIState.ERROR -> PageState.State.ERROR
                    else -> PageState.State.NORMAL
                }
            )
            mBinding.stateContainer.visibility =
                if (state == MineDigitalHumanVM.UIState.NORMAL) View.GONE else View.VISIBLE
            if (state == MineDigitalHumanVM.UIState.EMPTY) {
                adapter.submitList(emptyList())
                setManaging(false)
            }
        }
        mViewModel.avatars.observe(this) { list ->
            adapter.submitList(list.toList())
            // Selections of avatars that are gone are dropped.
            selectedIds = selectedIds.filter { id -> list.any { it.id == id } }.toSet()
            updateManageState()
        }
        mViewModel.agentInfo.observe(this) { agent ->
            mBinding.cardContainer.visibility = View.VISIBLE
            ImageLoader2.with(this).load(agent.iconUrl).into(mBinding.agentIcon)
            mBinding.agentName.text = agent.name
            mBinding.agentDesc.text = agent.intro
            mBinding.agentCreator.text = agent.createNickname
        }
        mViewModel.deleteSuccess.observe(this) { success ->
            if (success) {
                if (!currentImageUrl.isNullOrEmpty() && pendingDeleteUrls.contains(currentImageUrl)) {
                    currentImageDeleted = true
                    setResult(Activity.RESULT_CANCELED, resultIntent(null))
                }
                val remaining = DigitalAvatarSelectionResolver.removeSelectedIds(avatarIds(), selectedIds)
                adapter.submitList(adapter.currentList.filter { remaining.contains(it.id) })
                selectedIds = emptySet()
                setManaging(false)
                mViewModel.fetchAvatars(false)
            } else {
                CustomToast.makeBottomCharSequence(this, "删除失败", Toast.LENGTH_SHORT).show()
            }
            pendingDeleteUrls = emptyList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onAgentAskFinishedEvent(event: AgentAskFinishedEvent) {
        mViewModel.onAgentAskFinishedEvent(event)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // One action that switches the manage mode on and off; shown only while there are avatars.
        menu.add(Menu.NONE, MENU_MANAGE, Menu.NONE, if (isManaging) "完成" else "管理")
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.findItem(MENU_MANAGE).isVisible = adapter.currentList.isNotEmpty()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MENU_MANAGE) {
            setManaging(!isManaging)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun avatarIds(): List<String> = adapter.currentList.map { it.id }

    private fun setManaging(managing: Boolean) {
        if (isManaging == managing) return
        isManaging = managing
        if (!managing) selectedIds = emptySet()
        updateManageState()
    }

    private fun updateManageState() {
        adapter.submitManagementState(isManaging, selectedIds)
        mBinding.manageActionBar.visibility = if (isManaging) View.VISIBLE else View.GONE
        val ids = avatarIds()
        mBinding.manageSelectAll.isChecked = ids.isNotEmpty() && ids.all(selectedIds::contains)
        mBinding.manageDelete.isEnabled = DigitalAvatarSelectionResolver.canDelete(selectedIds)
        invalidateOptionsMenu()
    }

    override fun onBackPressed() {
        if (isManaging) {
            setManaging(false)
            return
        }
        super.onBackPressed()
    }

    private fun resultIntent(imageUrl: String?) = Intent().apply {
        putExtra(DigitalAvatarContract.EXTRA_RESULT_IMAGE_URL, imageUrl)
        putExtra(DigitalAvatarContract.EXTRA_RESULT_REFRESH_CURRENT, currentImageDeleted)
    }

    private fun finishWithResult(imageUrl: String) {
        setResult(Activity.RESULT_OK, resultIntent(imageUrl))
        finish()
    }
}
