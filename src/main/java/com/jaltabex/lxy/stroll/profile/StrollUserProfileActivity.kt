/*
 * Shows a stroll user profile page, either for the signed-in user or for another user, driven by a
 * view model through intents, a state stream and one-shot events. The activity reads the user id,
 * a fallback avatar and nickname, and analytics fields from its launch Intent, then sends
 * LoadProfile. It redraws from each emitted state in updateUI and handles navigation, toasts and
 * the paid friend-request dialog in handleEvent. The owner gets a tabbed ViewPager2 and edit,
 * settings and publish buttons; a visitor gets a single posts fragment plus follow and friend
 * buttons. Results from the edit, avatar-preview and publish screens come back as reloads, avatar
 * updates or finish, and follow changes made elsewhere arrive over EventBus between onCreate and
 * onDestroy.
 */
package com.jaltabex.lxy.stroll.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.MetricAffectingSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.pay.POWER_TYPE
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.account.FansActivity
import com.jaltabex.lxy.stroll.account.MyInteractionsTabShowHost
import com.jaltabex.lxy.stroll.account.MyInteractionsTabShowReporter
import com.jaltabex.lxy.stroll.account.StrollUserFollowsActivity
import com.jaltabex.lxy.stroll.databinding.ActivityStrollUserProfileBinding
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.contacts.portrait.PortraitOverlayFragment
import com.jaltabex.lxy.stroll.profile.edit.StrollEditProfileActivity
import com.jaltabex.lxy.stroll.profile.model.FriendStatus
import com.jaltabex.lxy.stroll.profile.model.Gender
import com.jaltabex.lxy.stroll.profile.model.UserProfileInfo
import com.jaltabex.lxy.stroll.profile.settings.StrollSettingsActivity
import com.jaltabex.lxy.stroll.profile.visit.StrollPostVisitHistoryActivity
import com.jaltabex.lxy.stroll.publish.StrollPublishActivity
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.StrollUnfollowTrackingContext
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.stroll.util.showStrollUnfollowConfirmDialog
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.launch

import unnamed.CustomToast
import unnamed.ImageLoader2

class StrollUserProfileActivity : BaseActionBarActivity(), MyInteractionsTabShowHost {
    private lateinit var binding: ActivityStrollUserProfileBinding
    /**
     * Scoped to the activity through viewModels(), so it survives configuration changes. Click
     * handlers read state.value directly to get the latest profile snapshot.
     */
    internal val viewModel: StrollUserProfileViewModel by viewModels()

    /**
     * Empty when the launch intent carries no user id; buildReportContactInfo then falls back to
     * the loaded profile's id.
     */
    private var userId: String = ""
    /**
     * Computed once in parseIntent by comparing userId with the signed-in uid, and fixed for the
     * activity's lifetime. It chooses owner or guest content, while button visibility uses
     * state.isOwner from the view model instead.
     */
    private var isOwner = false
    /**
     * Set to true when the owner pager starts a drag and cleared when it is idle again. The tab
     * listener checks it to skip its own setCurrentItem call during a swipe.
     */
    private var isPageTouch = false
    /**
     * Caller-supplied avatar and nickname. They are passed into every LoadProfile and used for
     * reports and avatar preview while no profile is loaded. fallbackAvatarUrl is replaced after a
     * successful avatar preview result.
     */
    private var fallbackAvatarUrl: String = ""
    private var fallbackNickname: String = ""
    /**
     * Analytics context from the launch intent; each may be null and is passed unchanged to the
     * event tracker.
     */
    private var trackingSource: String? = null
    private var trackingCategory: String? = null
    private var trackingPostId: String? = null
    private val pageId = 1806

    /**
     * Launchers are fields because registerForActivityResult must be called before the activity
     * reaches STARTED. A successful edit triggers a full reload rather than patching the state
     * locally.
     */
    private val editProfileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.sendIntent(createLoadProfileIntent())
            }
        }

    /**
     * Cancelled results and results without the updated URL are ignored. Storing the URL in
     * fallbackAvatarUrl means later reloads and reports also use the new avatar, not just the
     * current state.
     */
    private val avatarPreviewLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val avatarUrl = result.data?.getStringExtra(RESULT_KEY_UPDATED_AVATAR_URL)
                ?: return@registerForActivityResult
            fallbackAvatarUrl = avatarUrl
            viewModel.sendIntent(StrollUserProfileIntent.UpdateAvatarPreviewResult(avatarUrl))
        }

    /**
     * After a successful publish the profile screen closes itself instead of refreshing.
     */
    private val publishLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

    /**
     * Index-aligned with moreMenuIcons. Position 0 is MENU_REPORT_INDEX, the only entry, and opens
     * the report page.
     */
    private val moreMenuTitles = arrayOf("投诉")
    private val moreMenuIcons = IntArray(1) { com.jaltabex.lxy.uikit.R.drawable.ic_pop_complain }
    /**
     * Kept so onDestroy can detach it. It stays null for visitors, because only
     * setupOwnerContentIfNeeded creates it.
     */
    private var ownerTabMediator: TabLayoutMediator? = null

    private val myInteractionsTabShowReporter = MyInteractionsTabShowReporter()

    /**
     * Forwards tab-show reports from child pages to the single reporter owned by this activity.
     */
    override fun reportMyInteractionsTabShow(tab: String) {
        myInteractionsTabShowReporter.report(tab)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStrollUserProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // parseIntent must run first, because the page-show monitor, reportProfileShow, initViews
        // (through isOwner) and the load intent all read the fields it sets.
        parseIntent()
        EventBusHelper.getInstance().register(this)
        getAppManager().monitor.event.pageShowTime(this, PageName.STROLL_PROFILE, mapOf("fuid" to userId))
        reportProfileShow()
        // Views are wired before the collectors start, since updateUI touches the bound views. The
        // load intent is sent last, and is sent again on every onCreate, including after
        // recreation.
        initViews()
        observeState()
        observeEvents()
        viewModel.sendIntent(createLoadProfileIntent())
    }

    private fun parseIntent() {
        userId = intent.getStringExtra(EXTRA_USER_ID) ?: ""
        fallbackAvatarUrl = intent.getStringExtra(EXTRA_AVATAR_URL) ?: ""
        fallbackNickname = intent.getStringExtra(EXTRA_NICKNAME) ?: ""
        trackingSource = intent.getStringExtra(EXTRA_SOURCE)
        trackingCategory = intent.getStringExtra(EXTRA_CATEGORY)
        trackingPostId = intent.getStringExtra(EXTRA_POST_ID)
        isOwner = userId == getAppManager().user.uid
    }

    private fun initViews() {
        binding.ivBack.setOnClickListener {
            viewModel.sendIntent(StrollUserProfileIntent.NavigateBack)
        }
        binding.ivShare.setOnClickListener {
            // Share only shows a fixed toast; no share action is started.
            CustomToast.makeBottomCharSequence(this, "分享功能开发中", Toast.LENGTH_SHORT).show()
        }
        binding.ivMore.setOnClickListener {
            showMoreMenu()
        }

        setupButtonClickListeners()
        setupToolbarAndStats()
        // Hides the app bar and picks the containers for the no-profile case before any state
        // arrives.
        updateContentVisibility(false)

        binding.headerLayout.fansContainer.setOnClickListener {
            FansActivity.start(this, userId)
        }

        binding.headerLayout.ivAvatar.setOnClickListener {
            openAvatarPreview()
        }

        // The bundled font is loaded once here, and the same Typeface is shared by the four
        // counter views.
        val tf = Typeface.createFromAsset(assets, "font/AlimamaShuHeiTi-Bold.ttf")
        binding.headerLayout.tvPostsCount.typeface = tf
        binding.headerLayout.tvFollowCount.typeface = tf
        binding.headerLayout.tvFollowersCount.typeface = tf
        binding.headerLayout.tvLikesCount.typeface = tf
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread. The subscription is live only between
     * register in onCreate and unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserFollowChanged(event: StrollUserFollowChangedEvent) {
        viewModel.handleFollowChangedEvent(event)
    }

    private fun observeState() {
        lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the activity drops below STARTED and
            // restarts it on the next start, so nothing is drawn while stopped. The event
            // collector below behaves the same way.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state -> updateUI(state) }
            }
        }
    }

    private fun observeEvents() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.event.collect { event -> handleEvent(event) }
            }
        }
    }

    /**
     * Runs for every state. The state view, containers and buttons are reset each time, but the
     * header is rewritten only when a profile is present.
     */
    internal fun updateUI(state: StrollUserProfileState) {
        updateStateView(state)
        updateContentVisibility(state.profileInfo != null)
        state.profileInfo?.let { profile -> updateProfileInfo(profile) }
        updateButtonVisibility(state.isOwner, state.profileInfo, state.isProfileFallback, state.isProfileLoading)
    }

    internal fun handleEvent(event: StrollUserProfileEvent) {
        when (event) {
            is StrollUserProfileEvent.ShowToast -> {
                CustomToast.makeBottomCharSequence(this, event.message, Toast.LENGTH_SHORT).show()
            }
            is StrollUserProfileEvent.NavigateBack -> finish()
            is StrollUserProfileEvent.NavigateToEditProfile -> {
                // Uses the latest state snapshot; if no profile is loaded yet, the edit screen
                // gets empty strings.
                val currentProfile = viewModel.state.value.profileInfo
                val intent = StrollEditProfileActivity.getIntent(
                    this,
                    currentProfile?.avatar ?: "",
                    currentProfile?.nickname ?: ""
                )
                editProfileLauncher.launch(intent)
            }
            is StrollUserProfileEvent.NavigateToPublish -> {
                StrollPublishActivity.startForResult(publishLauncher, this)
            }
            is StrollUserProfileEvent.NavigateToChat -> {
                // Reported before the chat starts; reportChatEnterClick itself does nothing when
                // no profile is loaded.
                reportChatEnterClick()
                val contactInfo = ContactInfoItem(event.userId)
                getAppManager().chat.startChat(this, contactInfo, false, false, false)
            }
            is StrollUserProfileEvent.NavigateToPowerRecharge -> {
                val paymentManager = getAppManager().payment
                paymentManager.openPowerPay(event.source, event.shortBy, POWER_TYPE.PAY)
            }
            is StrollUserProfileEvent.ShowFriendApplyConfirmDialog -> {
                showAddFriendConfirmDialog(event.userId, event.currentStatus, event.addCostPower)
            }
        }
    }

    /**
     * Branch order sets the priority: a loaded profile always hides the state view, and loading
     * wins over an error. The error page with tap-to-retry appears only when the failure was not
     * covered by fallback data. Example: profileError set with isProfileFallback true falls to the
     * else branch and hides the view.
     */
    private fun updateStateView(state: StrollUserProfileState) {
        when {
            state.profileInfo != null -> {
                binding.stateView.visibility = View.GONE
                // Clearing the listener stops an earlier retry handler from firing on a hidden or
                // loading view.
                binding.stateView.setOnClickListener(null)
            }
            state.isProfileLoading || state.isLoading -> {
                binding.stateView.setState(PageState.State.LOADING)
                binding.stateView.visibility = View.VISIBLE
                binding.stateView.setOnClickListener(null)
            }
            state.profileError != null && !state.isProfileFallback -> {
                binding.stateView.setState(PageState.State.ERROR)
                binding.stateView.visibility = View.VISIBLE
                binding.stateView.setOnClickListener {
                    viewModel.sendIntent(createLoadProfileIntent())
                }
            }
            else -> {
                binding.stateView.visibility = View.GONE
                binding.stateView.setOnClickListener(null)
            }
        }
    }

    /**
     * Runs on every state. With a profile it delegates to setupContentContainer, whose setup steps
     * are guarded, so repeated calls don't rebuild the pager or the fragment.
     */
    private fun updateContentVisibility(hasProfile: Boolean) {
        if (hasProfile) {
            binding.appBarLayout.visibility = View.VISIBLE
            setupContentContainer()
        } else {
            binding.appBarLayout.visibility = View.GONE
            // The flags come from the resolver with hasProfile false, so the resolver, not this
            // method, decides what stays visible before loading.
            val visibility = StrollUserProfileContentVisibilityResolver.resolve(isOwner, hasProfile)
            binding.ownerTabsContainer.visibility = if (visibility.showOwnerTabs) View.VISIBLE else View.GONE
            binding.ownerViewPager.visibility = if (visibility.showOwnerPager) View.VISIBLE else View.GONE
            binding.guestPostsContainer.visibility = if (visibility.showGuestPosts) View.VISIBLE else View.GONE
        }
    }

    private fun setupContentContainer() {
        val visibility = StrollUserProfileContentVisibilityResolver.resolve(isOwner, true)
        binding.ownerTabsContainer.visibility = if (visibility.showOwnerTabs) View.VISIBLE else View.GONE
        binding.ownerViewPager.visibility = if (visibility.showOwnerPager) View.VISIBLE else View.GONE
        binding.guestPostsContainer.visibility = if (visibility.showGuestPosts) View.VISIBLE else View.GONE

        if (isOwner) {
            setupOwnerContentIfNeeded()
        } else {
            setupGuestContentIfNeeded()
        }
    }

    /**
     * The lookup prevents adding a second fragment on repeated updateUI calls, and after
     * recreation when the fragment manager has already restored one. commitNow attaches the
     * fragment synchronously.
     */
    private fun setupGuestContentIfNeeded() {
        if (supportFragmentManager.findFragmentById(R.id.guestPostsContainer) == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.guestPostsContainer,
                    ProfilePostsFragment.newInstance(userId, trackingCategory, false)
                )
                .commitNow()
        }
    }

    private fun setupOwnerContentIfNeeded() {
        // An existing adapter marks setup as done, so the adapter, callbacks, tab listener and
        // mediator are installed only once.
        if (binding.ownerViewPager.adapter != null) return

        binding.ownerViewPager.adapter =
            StrollUserProfileOwnerPagerAdapter(this, userId, trackingCategory)
        // Keeps one page on each side of the current one alive.
        binding.ownerViewPager.offscreenPageLimit = 1

        // ViewPager2 hosts its pages in an internal RecyclerView child. Turning off that child's
        // nested scrolling and overscroll effect keeps the pager out of nested scrolling with the
        // surrounding layout.
        binding.ownerViewPager.children.firstOrNull { it is RecyclerView }
            ?.let { it as RecyclerView }
            ?.apply {
                isNestedScrollingEnabled = false
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        binding.ownerViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            // DRAGGING sets the flag and IDLE clears it. SETTLING leaves it unchanged, so it stays
            // true through the settle that follows a drag.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    isPageTouch = true
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    isPageTouch = false
                }
            }
        })

        // Existing tab listeners are cleared before this one is added; the mediator attached
        // afterwards adds its own listener.
        binding.ownerTabLayout.clearOnTabSelectedListeners()
        binding.ownerTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // During a swipe the pager drives the tab selection, so jumping here is
                    // skipped. For tab taps the page switches without animation.
                    if (!isPageTouch) {
                        binding.ownerViewPager.setCurrentItem(it.position, false)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })

        // The configuration callback indexes ownerTabs() by pager position, so that list needs at
        // least as many entries as the adapter has pages, in the same order.
        ownerTabMediator = TabLayoutMediator(
            binding.ownerTabLayout,
            binding.ownerViewPager
        ) { tab, position ->
            tab.text = getOwnerTabTitle(StrollUserProfileUiConfig.ownerTabs()[position])
        }.also { it.attach() }
    }

    /**
     * The when has no else branch, so adding a StrollUserProfileTab value fails compilation until
     * it gets a title here.
     */
    private fun getOwnerTabTitle(tab: StrollUserProfileTab): String {
        return when (tab) {
            StrollUserProfileTab.POSTS -> getString(R.string.stroll_profile_posts)
            StrollUserProfileTab.COMMENTS -> getString(R.string.stroll_tab_comments)
            StrollUserProfileTab.FAVORITES -> getString(R.string.stroll_tab_favorites)
            StrollUserProfileTab.LIKES -> getString(R.string.stroll_profile_tab_liked)
        }
    }

    private fun setupButtonClickListeners() {
        binding.ivEditProfile.setOnClickListener {
            viewModel.sendIntent(StrollUserProfileIntent.EditProfile)
        }

        binding.ivSetting.setOnClickListener {
            StrollSettingsActivity.start(this)
        }

        binding.ivPostVisitHistory.setOnClickListener {
            StrollPostVisitHistoryActivity.start(this, userId)
        }

        binding.ivPublishMain.setOnClickListener {
            reportPostEnterClick("my_profile")
            viewModel.sendIntent(StrollUserProfileIntent.PublishPost)
        }

        // reportProfileFollowClick gets the state from before the toggle. Unfollowing goes through
        // a confirm dialog; following is sent at once.
        binding.headerLayout.btnFollow.setOnClickListener {
            val currentProfile = viewModel.state.value.profileInfo
            currentProfile?.let {
                reportProfileFollowClick(it.isFollowing)
                if (it.isFollowing) {
                    showProfileUnfollowConfirmDialog(it)
                } else {
                    viewModel.sendIntent(StrollUserProfileIntent.ToggleFollow(it.userId))
                }
            }
        }

        binding.headerLayout.btnAddFriend.setOnClickListener {
            // Does nothing until a profile is loaded. reportFriendActionClick skips the ACCEPTED
            // case itself.
            val currentProfile = viewModel.state.value.profileInfo ?: return@setOnClickListener
            reportFriendActionClick(currentProfile.friendStatus == FriendStatus.ACCEPTED, currentProfile.isFollowing)
            val isAuthorAllowFriendApply = currentProfile.allowFriendApply == 1
            // The friendship check uses the intent's userId, while the intents below carry the
            // profile's userId.
            val isAlreadyFriend = getAppManager().contact.isFriend(userId)
            // Paid path: the request is new or was rejected, the cost is positive,
            // allowFriendApply equals 1 and no friendship exists; then CheckFriendApplyPower is
            // sent and the add-request report waits for the confirm dialog. Every other case goes
            // straight to HandleFriendAction. Example: NONE, cost 0, allowed reports cost 0, then
            // sends HandleFriendAction. PENDING sends HandleFriendAction with no report.
            if ((currentProfile.friendStatus == FriendStatus.NONE || currentProfile.friendStatus == FriendStatus.REJECTED)
                && currentProfile.addCostPower > 0
                && isAuthorAllowFriendApply
                && !isAlreadyFriend
            ) {
                viewModel.sendIntent(StrollUserProfileIntent.CheckFriendApplyPower(currentProfile.userId))
            } else {
                if (shouldReportAddRequest(currentProfile, isAuthorAllowFriendApply, isAlreadyFriend)) {
                    reportUserAddRequest(currentProfile.addCostPower)
                }
                viewModel.sendIntent(StrollUserProfileIntent.HandleFriendAction(currentProfile.userId, currentProfile.friendStatus))
            }
        }
    }

    /**
     * Same conditions as the paid path without the cost test. In the else branch above it is
     * therefore true only when the cost is zero or negative.
     */
    private fun shouldReportAddRequest(
        profile: UserProfileInfo,
        authorAllowFriendApply: Boolean,
        alreadyFriend: Boolean
    ): Boolean {
        return (profile.friendStatus == FriendStatus.NONE || profile.friendStatus == FriendStatus.REJECTED) &&
            authorAllowFriendApply &&
            !alreadyFriend
    }

    private fun setupToolbarAndStats() {
        binding.headerLayout.followsContainer.setOnClickListener {
            StrollUserFollowsActivity.start(this, userId)
        }
    }

    private fun updateProfileInfo(profile: UserProfileInfo) {
        val header = binding.headerLayout

        header.statsContainer.visibility = View.VISIBLE
        // An empty avatar URL leaves whatever image the view already shows.
        if (profile.avatar.isNotEmpty()) {
            ImageLoader2.with(this).load(profile.avatar).circleCrop().into(header.ivAvatar)
        }
        header.tvNickname.text = formatDisplayName(profile.nickname)
        header.ivAiTag.visibility = if (profile.authorType == 2) View.VISIBLE else View.GONE
        when (profile.gender) {
            Gender.MALE -> {
                header.ivGender.visibility = View.VISIBLE
                header.ivGender.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_sex_male_title)
            }
            Gender.FEMALE -> {
                header.ivGender.visibility = View.VISIBLE
                header.ivGender.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_sex_female_title)
            }
            Gender.UNKNOWN -> {
                header.ivGender.visibility = View.GONE
            }
        }
        header.tvAge.visibility = if (profile.age > 0) View.VISIBLE else View.GONE
        // The text is set even when age is 0 or negative, but the view is hidden then.
        header.tvAge.text = resources.getString(R.string.stroll_profile_age, profile.age)
        header.tvCity.visibility = if (profile.city.isNotEmpty()) View.VISIBLE else View.GONE
        header.tvCity.text = profile.city
        header.tvPostsCount.text = formatCount(profile.postsCount)
        header.tvFollowCount.text = formatCount(profile.followCount)
        header.tvFollowersCount.text = formatCount(profile.followersCount)
        header.tvLikesCount.text = formatCount(profile.likesCount)
        header.tvBio.text = profile.bio

        // Tag views are removed and rebuilt on every state, so repeated states never duplicate
        // chips.
        header.chipGroupTags.removeAllViews()
        profile.tags.forEach { tag ->
            header.chipGroupTags.addView(createTagChip(tag))
        }
    }

    /**
     * Chips are plain TextViews with 12sp text and 12dp by 6dp padding, converted through dpToPx.
     */
    private fun createTagChip(tag: String): TextView {
        return TextView(this).apply {
            text = tag
            textSize = 12f
            setTextColor(ContextCompat.getColor(this@StrollUserProfileActivity, com.jaltabex.lxy.uikit.R.color.new_ui_color_F1))
            setPadding(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(6))
            setBackgroundResource(R.drawable.bg_stroll_profile_tag)
        }
    }

    /**
     * isOwner here is the view model's flag, not the activity field. The owner branch wins over
     * loading and fallback. Loading and fallback both hide the visitor buttons and keep the more
     * button. Only a loaded, non-fallback visitor state shows the visitor container and refreshes
     * the follow and friend buttons.
     */
    private fun updateButtonVisibility(
        isOwner: Boolean,
        profile: UserProfileInfo?,
        isFallback: Boolean,
        isLoading: Boolean
    ) {
        val header = binding.headerLayout

        if (isOwner) {
            binding.ivEditProfile.visibility = View.VISIBLE
            binding.ivPostVisitHistory.visibility = View.VISIBLE
            binding.ivSetting.visibility = View.VISIBLE
            binding.ivPublishMain.visibility = View.VISIBLE
            binding.ivMore.visibility = View.GONE
            header.btnContainerVisitor.visibility = View.GONE
        } else if (isLoading) {
            binding.ivEditProfile.visibility = View.GONE
            binding.ivPostVisitHistory.visibility = View.GONE
            binding.ivSetting.visibility = View.GONE
            binding.ivPublishMain.visibility = View.GONE
            binding.ivSetting.visibility = View.GONE
            binding.ivMore.visibility = View.VISIBLE
            header.btnContainerVisitor.visibility = View.GONE
        } else if (isFallback) {
            binding.ivEditProfile.visibility = View.GONE
            binding.ivPostVisitHistory.visibility = View.GONE
            binding.ivSetting.visibility = View.GONE
            binding.ivPublishMain.visibility = View.GONE
            binding.ivSetting.visibility = View.GONE
            binding.ivMore.visibility = View.VISIBLE
            header.btnContainerVisitor.visibility = View.GONE
        } else {
            binding.ivEditProfile.visibility = View.GONE
            binding.ivPostVisitHistory.visibility = View.GONE
            binding.ivSetting.visibility = View.GONE
            binding.ivPublishMain.visibility = View.GONE
            binding.ivMore.visibility = View.VISIBLE
            header.btnContainerVisitor.visibility = View.VISIBLE

            // With a null profile the container is shown, but the buttons keep their previous
            // look.
            if (profile != null) {
                updateFollowButton(profile.isFollowing)
                updateFriendButton(
                    profile.friendStatus,
                    profile.authorType == 2,
                    profile.addCostPower
                )
            }
        }
    }

    private fun updateFollowButton(isFollowing: Boolean) {
        val header = binding.headerLayout
        // Following shows a gray button with the unfollow text and no icon. Not following shows
        // the icon on a blue-stroke background.
        header.ivBtnFollowIcon.visibility = if (isFollowing) View.GONE else View.VISIBLE
        header.tvBtnFollowText.text =
            getString(if (isFollowing) R.string.stroll_profile_unfollow else R.string.stroll_profile_follow)
        header.tvBtnFollowText.setTextColor(
            getColor(
                if (isFollowing) com.jaltabex.lxy.uikit.R.color.new_ui_color_F1
                else com.jaltabex.lxy.uikit.R.color.new_ui_color_F5
            )
        )
        header.btnFollow.setBackgroundResource(
            if (isFollowing) R.drawable.bg_stroll_button_gray_rounded
            else R.drawable.bg_stroll_button_blue_stroke_rounded
        )
        header.btnFollow.visibility = View.VISIBLE
    }

    private fun updateFriendButton(status: FriendStatus, isAi: Boolean, addCostPower: Int) {
        val header = binding.headerLayout
        val friendBtn = header.btnAddFriend
        val textView = header.tvBtnAddFriendText
        val iconView = header.ivBtnAddFriendIcon
        val costView = header.tvAddCost

        friendBtn.visibility = View.VISIBLE

        when (status) {
            FriendStatus.NONE, FriendStatus.REJECTED -> {
                friendBtn.setBackgroundResource(R.drawable.bg_stroll_button_blue_rounded)
                textView.text = getString(R.string.stroll_profile_add_friend)
                textView.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.white))
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(R.drawable.ic_stroll_btn_add_friend)
                // The cost label appears only when isAi is false and the cost is positive; its
                // text is set only when it is shown.
                costView.visibility = if (!isAi && addCostPower > 0) View.VISIBLE else View.GONE
                if (costView.visibility == View.VISIBLE) {
                    costView.text = getString(R.string.stroll_add_cost, addCostPower)
                }
            }
            FriendStatus.PENDING -> {
                friendBtn.setBackgroundResource(R.drawable.bg_stroll_button_gray_rounded)
                textView.text = getString(R.string.stroll_profile_pending)
                textView.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2))
                iconView.visibility = View.GONE
                costView.visibility = View.GONE
            }
            FriendStatus.ACCEPTED -> {
                friendBtn.setBackgroundResource(R.drawable.bg_stroll_button_blue_stroke_rounded)
                textView.text = getString(R.string.stroll_profile_go_chat)
                textView.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F5))
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(R.drawable.ic_stroll_profile_go_chat)
                costView.visibility = View.GONE
            }
        }

        // The text gets a 4dp start margin only when the icon beside it is visible; at density 3
        // that is 12px, otherwise 0.
        val params = textView.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = if (iconView.visibility == View.VISIBLE) (4 * resources.displayMetrics.density).toInt() else 0
        textView.layoutParams = params
    }

    /**
     * Counts below 10000 are shown as plain integers. Larger counts are divided by 10000 and
     * formatted to one decimal in the default locale; a trailing .0 is dropped before 万 is
     * appended. Examples: 12345 becomes 1.2345, then 1.2万. 20000 becomes 2.0, then 2万. 99999
     * becomes 10.0, then 10万.
     */
    private fun formatCount(count: Int): CharSequence {
        return if (count >= 10000) {
            var wan = String.format("%.1f", count / 10000.0)
            if (wan.endsWith(".0")) {
                wan = wan.substring(0, wan.length - 2)
            }
            val result = "${wan}万"
            val span = SpannableString(result)

            // The suffix gets a 12dp absolute size and is lifted by VerticalAlignSpan, while the
            // digits keep the view's text size.
            val wIdx = result.indexOf("万")

            if (wIdx >= 0) {
                span.setSpan(
                    AbsoluteSizeSpan(dpToPx(12), false),
                    wIdx,
                    wIdx + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                span.setSpan(
                    VerticalAlignSpan(),
                    wIdx,
                    wIdx + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            span
        } else {
            count.toString()
        }
    }

    /**
     * Shifts the baseline by ratio times (ascent + descent). ascent is negative, so for typical
     * fonts the sum is negative and the glyph moves up. Example: ascent −20, descent 5, ratio 0.3
     * gives −4.5, truncated to −4 px. Applying the shift in both measure and draw keeps layout and
     * drawing consistent; it uses the paint's text size at the moment it runs.
     */
    class VerticalAlignSpan(private val ratio: Float = 0.3f) : MetricAffectingSpan() {
        override fun updateDrawState(tp: TextPaint) {
            tp.baselineShift = ((tp.ascent() + tp.descent()) * ratio)
                .toInt()
        }

        override fun updateMeasureState(tp: TextPaint) {
            tp.baselineShift = ((tp.ascent() + tp.descent()) * ratio)
                .toInt()
        }
    }

    /**
     * Truncates toward zero; 12dp at density 2.75 gives 33.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    private fun showMoreMenu() {
        showPopupMenu(
            this,
            binding.toolbar,
            moreMenuTitles,
            moreMenuIcons,
            { position ->
                if (position == MENU_REPORT_INDEX) {
                    navigateToReport()
                }
            }, null
        )
    }

    private fun navigateToReport() {
        // With no usable user id, no report page is opened.
        val contactInfo = buildReportContactInfo() ?: return
        startActivity(
            getAppManager().webview.getReportIntent(
                802,
                REPORT_TYPE_USER,
                contactInfo
            )
        )
    }

    private fun buildReportContactInfo(): ContactInfoItem? {
        // Prefers the intent's userId and falls back to the loaded profile's id; returns null if
        // both are empty. Nickname and avatar come from the profile when it is loaded, otherwise
        // from the fallbacks. friendType is 0 only when profileInfo.isFriend is true, so it is 1
        // for non-friends and also when no profile is loaded.
        val effectiveUserId = userId.ifEmpty { viewModel.state.value.profileInfo?.userId.orEmpty() }
        if (effectiveUserId.isEmpty()) return null
        val profileInfo = viewModel.state.value.profileInfo
        return ContactInfoItem(
            uid = effectiveUserId,
            nickname = profileInfo?.nickname ?: fallbackNickname,
            iconURL = profileInfo?.avatar ?: fallbackAvatarUrl,
            friendType = if (profileInfo?.isFriend == true) 0 else 1
        )
    }

    /**
     * Used for the paid friend request; the message embeds addCostPower. Cancel reports
     * action_type 0. Confirm reports action_type 1 and the add request with its cost, then sends
     * HandleFriendAction with the status carried by the event.
     */
    private fun showAddFriendConfirmDialog(userId: String, currentStatus: FriendStatus, addCostPower: Int) {
        reportUserAddConfirmShow()
        MaterialDialogBuilder(this)
            .title("提示")
            .content("发送好友申请将消耗${addCostPower}算力，确定发送吗？")
            .positiveText(com.jaltabex.lxy.uikit.R.string.alert_dialog_ok)
            .negativeText(com.jaltabex.lxy.uikit.R.string.alert_dialog_cancel)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onNegative(dialog: MaterialDialog) {
                    reportUserAddConfirmClick(actionType = 0)
                }

                override fun onPositive(dialog: MaterialDialog) {
                    reportUserAddConfirmClick(actionType = 1)
                    reportUserAddRequest(addCostPower)
                    viewModel.sendIntent(StrollUserProfileIntent.HandleFriendAction(userId, currentStatus))
                }
            }).build().show()
    }

    /**
     * The tracking context uses the fixed source user_profile. The trailing lambda sends
     * ToggleFollow with the profile's userId, not the intent's.
     */
    private fun showProfileUnfollowConfirmDialog(profileInfo: UserProfileInfo) {
        showStrollUnfollowConfirmDialog(
            context = this,
            shouldReportPopUpClick = true,
            trackingContext = StrollUnfollowTrackingContext(
                postId = trackingPostId,
                authorId = userId,
                source = "user_profile",
                category = trackingCategory
            )
        ) {
            viewModel.sendIntent(StrollUserProfileIntent.ToggleFollow(profileInfo.userId))
        }
    }

    /**
     * Built fresh from the current fields each time, so a reload after an avatar preview result
     * carries the updated fallbackAvatarUrl.
     */
    private fun createLoadProfileIntent(): StrollUserProfileIntent.LoadProfile {
        return StrollUserProfileIntent.LoadProfile(
            userId = userId,
            isOwner = isOwner,
            fallbackAvatarUrl = fallbackAvatarUrl,
            fallbackNickname = fallbackNickname
        )
    }

    /**
     * The only report that uses trackingSource; the others use the fixed source user_profile.
     */
    private fun reportProfileShow() {
        StrollEventTracker.reportShow(
            eventId = EventId.KX_STROLL_USER_PROFILE_SHOW,
            params = StrollEventTracker.buildPostParams(
                postId = trackingPostId,
                authorId = userId,
                source = trackingSource,
                category = trackingCategory,
                extra = mapOf("fuid" to userId)
            )
        )
    }

    /**
     * isFollowing is the state before the toggle; getActionTypeAfterToggle derives action_type
     * from it.
     */
    private fun reportProfileFollowClick(isFollowing: Boolean) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_USER_FOLLOW_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = trackingPostId,
                authorId = userId,
                source = "user_profile",
                category = trackingCategory,
                extra = mapOf("action_type" to StrollEventTracker.getActionTypeAfterToggle(isFollowing))
            )
        )
    }

    private fun reportChatEnterClick() {
        val profileInfo = viewModel.state.value.profileInfo ?: return
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_CHAT_ENTER_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = trackingPostId,
                authorId = userId,
                source = "user_profile",
                category = trackingCategory,
                extra = mapOf(
                    "has_followed" to profileInfo.isFollowing,
                    "fuid" to userId
                )
            )
        )
    }

    /**
     * Skipped for ACCEPTED, where the button opens chat instead of sending a request.
     */
    private fun reportFriendActionClick(isAcceptedStatus: Boolean, hasFollowed: Boolean) {
        if (isAcceptedStatus) return
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_FRIEND_REQUEST_SEND_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = trackingPostId,
                authorId = userId,
                source = "user_profile",
                category = trackingCategory,
                extra = mapOf(
                    "has_followed" to hasFollowed,
                    "fuid" to userId
                )
            )
        )
    }

    private fun reportUserAddRequest(cost: Int) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_USER_ADD_REQUEST,
            params = buildUserProfileAddFriendParams(
                mapOf("cost" to cost)
            )
        )
    }

    private fun reportUserAddConfirmShow() {
        StrollEventTracker.reportShow(
            eventId = EventId.KX_STROLL_USER_ADD_CONFIRM_SHOW,
            params = buildUserProfileAddFriendParams()
        )
    }

    private fun reportUserAddConfirmClick(actionType: Int) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_USER_ADD_CONFIRM_CLICK,
            params = buildUserProfileAddFriendParams(
                mapOf("action_type" to actionType)
            )
        )
    }

    /**
     * Unlike the other reports built with buildPostParams, these omit category.
     */
    private fun buildUserProfileAddFriendParams(extra: Map<String, Any?> = emptyMap()): Map<String, Any?> {
        return StrollEventTracker.buildPostParams(
            postId = trackingPostId,
            authorId = userId,
            source = "user_profile",
            extra = extra
        )
    }

    /**
     * Builds its map directly instead of through buildPostParams, so no post id, author or
     * category is attached.
     */
    private fun reportPostEnterClick(source: String) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_POST_ENTER_CLICK,
            params = mapOf(
                "source" to source,
                "fuid" to userId
            )
        )
    }

    /**
     * Public entry points that forward to the view model, which owns these counts in its state.
     */
    fun adjustProfileLikesCount(delta: Int) {
        viewModel.adjustProfileLikesCount(delta)
    }

    fun handleProfilePostDeleted() {
        viewModel.handleProfilePostDeleted()
    }

    override fun getPageId(): Int = pageId

    /**
     * The resolver picks the target from isOwner and the HD, normal and fallback avatar URLs; a
     * null result means there is nothing to preview.
     */
    private fun openAvatarPreview() {
        val currentProfile = viewModel.state.value.profileInfo
        val previewAction = StrollAvatarPreviewResolver.resolvePreviewAction(
            isOwner = isOwner,
            profileAvatarHdUrl = currentProfile?.avatarHd.orEmpty(),
            profileAvatarUrl = currentProfile?.avatar.orEmpty(),
            fallbackAvatarUrl = fallbackAvatarUrl
        ) ?: return

        when (previewAction) {
            is StrollAvatarPreviewAction.OpenAvatarPreviewActivity -> {
                // Launched for a result, so a changed avatar comes back through
                // avatarPreviewLauncher.
                avatarPreviewLauncher.launch(
                    getAppManager().intentHandler.avatarPreviewActivityIntent(
                        url = previewAction.avatarUrl,
                        source = previewAction.source
                    )
                )
            }
            is StrollAvatarPreviewAction.OpenMediaBrowser -> {
                // Only one media item is passed, and the cover tracker returns the header avatar
                // view for every position.
                MediaBrowser.with(this)
                    .media(AvatarPreviewMediaItemHolder(previewAction))
                    .bindCoverTracker(object : ICoverTrackerByPos {
                        override fun findCoverByPos(pos: Int): View {
                            return binding.headerLayout.ivAvatar
                        }
                    })
                    .overlayClazz(PortraitOverlayFragment::class.java)
                    .extras(bundleOf("extra_show_ai_workshop" to false))
                    .errorPlaceholder(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                    .roundedRadius(120f)
                    .open()
            }
        }
    }

    /**
     * Unregisters from EventBus and detaches the mediator before super.onDestroy. The mediator
     * reference is then dropped.
     */
    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        ownerTabMediator?.detach()
        ownerTabMediator = null
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_USER_ID = "extra_user_id"
        private const val EXTRA_AVATAR_URL = "extra_avatar_url"
        private const val EXTRA_NICKNAME = "extra_nickname"
        private const val EXTRA_SOURCE = "extra_source"
        private const val EXTRA_CATEGORY = "extra_category"
        private const val EXTRA_POST_ID = "extra_post_id"
        private const val MENU_REPORT_INDEX = 0
        private const val REPORT_TYPE_USER = 1
        private const val RESULT_KEY_UPDATED_AVATAR_URL = "result_key_updated_avatar_url"
        /**
         * Null source, category or postId are stored as null extras and read back as null.
         * avatarUrl and nickname default to empty strings.
         */
        fun start(
            context: Context,
            userId: String,
            avatarUrl: String = "",
            nickname: String = "",
            source: String? = null,
            category: String? = null,
            postId: String? = null,
        ) {
            val intent = Intent(context, StrollUserProfileActivity::class.java).apply {
                putExtra(EXTRA_USER_ID, userId)
                putExtra(EXTRA_AVATAR_URL, avatarUrl)
                putExtra(EXTRA_NICKNAME, nickname)
                putExtra(EXTRA_SOURCE, source)
                putExtra(EXTRA_CATEGORY, category)
                putExtra(EXTRA_POST_ID, postId)
            }
            context.startActivity(intent)
        }
    }
}
