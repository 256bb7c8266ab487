/*
 * Runs a group-photo invite screen for an invite id passed in the launching intent, and closes at
 * once when that id is missing. The view model drives the screen. Its info picks which of two
 * fragments fills the container and whether the all-photos link shows. Its uiState maps one-to-one
 * onto the state view, and its toast and reject streams show messages or close the screen.
 * EventBus accept and result events go to the view model on the main thread, between registration
 * in onCreate and unregistration in onDestroy.
 */
package com.jaltabex.lxy.ai.groupphoto

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.jaltabex.lxy.ai.databinding.LayoutActivityGroupPhotoBinding
import com.jaltabex.lxy.ai.groupphoto.bean.GroupPhotoBean
import com.jaltabex.lxy.ai.groupphoto.bean.GroupPhotoScene
import com.jaltabex.lxy.ai.groupphoto.vm.GroupPhotoVM
import com.jaltabex.lxy.ai.groupphoto.vm.UIState
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.GroupPhotoAcceptEvent
import com.jaltabex.lxy.eventbus.GroupPhotoResultEvent
import com.jaltabex.lxy.moments.R
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast

class GroupPhotoActivity: BaseActionBarActivity() {

    companion object {
        private const val EXTRA_INVITE_ID = "extra_invite_id"

        fun launch(context: Context, inviteId: String) {
            val intent = Intent(context, GroupPhotoActivity::class.java)
            intent.putExtra(EXTRA_INVITE_ID, inviteId)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: LayoutActivityGroupPhotoBinding
    private val vm: GroupPhotoVM by viewModels()
    /**
     * A missing extra becomes an empty string, which onCreate treats as invalid.
     */
    private val inviteId: String by lazy { intent.getStringExtra(EXTRA_INVITE_ID) ?: "" }
    /**
     * Holds the tag of the fragment now in the container, so showFragment can skip replacing a
     * fragment that is already shown.
     */
    private var currentFragmentTag: String? = null

    override fun getPageId(): Int {
        return 1517
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before the binding is inflated and before EventBus registration, so nothing else
        // is set up for an invalid invite.
        if (inviteId.isEmpty()) {
            finish()
            return
        }
        binding = LayoutActivityGroupPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        initView()
        observeData()
        EventBusHelper.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getInstance().unregister(this)
    }

    private fun initToolbar() {
        initToolbar("合拍", true).run {
            setSupportActionBar(this)
        }
    }

    private fun initView() {
        // A tap retries loading only in the error state; taps in the loading, empty or normal
        // state do nothing.
        binding.stateView.setOnClickListener {
            if (binding.stateView.state == PageState.State.ERROR) {
                vm.init(inviteId)
            }
        }

        binding.tvAllPhoto.setOnClickListener {
            vm.jumpHistory(this)
        }
    }

    private fun observeData() {
        vm.info.observe(this) {
            // For example, an invitee_pending scene hides the link even when the resolver enables
            // the chat background.
            binding.tvAllPhoto.isVisible = isAiChatBackgroundEnable(it) && it.scene != GroupPhotoScene.invitee_pending
            showFragment(it.scene == GroupPhotoScene.invitee_pending)
        }
        vm.uiState.observe(this) { state ->
            when(state) {
                UIState.ERROR -> {
                    binding.stateView.state = PageState.State.ERROR
                }
                UIState.LOADING -> {
                    binding.stateView.state = PageState.State.LOADING
                }
                UIState.EMPTY -> {
                    binding.stateView.state = PageState.State.EMPTY
                }
                UIState.NORMAL -> {
                    binding.stateView.state = PageState.State.NORMAL
                }
            }
        }
        vm.toast.observe(this) {
            CustomToast.makeBottomCharSequence(this@GroupPhotoActivity, it, Toast.LENGTH_SHORT).show()
        }
        vm.reject.observe(this) {
            finish()
        }
        // Loading starts only after every observer is attached.
        vm.init(inviteId)
    }

    private fun isAiChatBackgroundEnable(info: GroupPhotoBean): Boolean {
        val partnerUid = info.getPartnerUid
        // A partner that is not in the contact cache counts as not AI.
        val partnerContact = getAppManager().contact.getContactFromCache(partnerUid)
        val isAIContact = partnerContact?.isAi == true
        val aiChatBackgroundEnable = getAppManager().sync.config.abConfig.aiChatBackgroundEnable
        return GroupPhotoChatBackgroundExperimentResolver.isEnabled(
            isAbEnabled = aiChatBackgroundEnable,
            isPartnerAi = isAIContact
        )
    }

    private fun showFragment(showApplyFragment: Boolean) {
        val targetTag = if (showApplyFragment) {
            GroupPhotoApplyFragment::class.java.simpleName
        } else {
            GroupPhotoGenerateFragment::class.java.simpleName
        }
        // After the activity is recreated this field is null, so the tag is read back from the
        // fragment the manager restored into the container, and that fragment is not replaced
        // needlessly.
        currentFragmentTag = currentFragmentTag ?: supportFragmentManager.findFragmentById(R.id.container)?.tag
        if (currentFragmentTag == targetTag) {
            return
        }
        val fragment = if (showApplyFragment) {
            GroupPhotoApplyFragment()
        } else {
            GroupPhotoGenerateFragment()
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment, targetTag)
        // Allows the commit even after the state has been saved, but then the change may not
        // survive restoration.
        transaction.commitAllowingStateLoss()
        currentFragmentTag = targetTag
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupPhotoAcceptEvent(event: GroupPhotoAcceptEvent) {
        // Passes the event's own invite id rather than this screen's inviteId, so events for every
        // invite reach the view model.
        vm.receiveGroupPhotoAccept(event.inviteId, event.acceptorUid, event.acceptorImage)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupPhotoResultEvent(event: GroupPhotoResultEvent) {
        // Result events follow the same path, with the status and result image passed as received.
        vm.receiveGroupPhotoResult(event.inviteId, event.status, event.resultImage)
    }


}
