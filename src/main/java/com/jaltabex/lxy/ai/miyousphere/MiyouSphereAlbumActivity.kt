/*
 * Hosts the album screen. `launch` packs the album identity and flags into intent extras, and
 * `onCreate` copies them into the shared view model before building the layout. The activity
 * itself shows the title and the power balance, and shows a recharge badge only while the page is
 * in its normal state and the album is locked. Power changes arrive through an event bus
 * subscription and are passed on to the view model. On `finish`, a resolver uses `fromSphere` and
 * `isReturningToChat` to decide whether to open the sphere main page before the activity closes.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import com.jaltabex.lxy.ai.databinding.LayoutActivityMiyouSphereAlbumBinding
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.PowerChangeEvent
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.IntentUtils

@StabilityInferred(parameters = 0)
class MiyouSphereAlbumActivity : BaseActionBarActivity() {

    /**
     * The view model is activity-scoped, so the album fragment obtains this same instance through
     * `activityViewModels`.
     */
    private val viewModel by viewModels<MiyouSphereAlbumViewModel>()
    private lateinit var binding: LayoutActivityMiyouSphereAlbumBinding
    private val pageId = 1537
    /**
     * Guards `reportPageShowIfNeeded`, so the page-show event is sent at most once per activity
     * instance, although the method is called from `onCreate` and from every `isUnlocked`
     * emission.
     */
    private var hasPageShown = false
    /**
     * Stays false unless `markReturningToChat` is called, and is read only in `finish`.
     */
    private var isReturningToChat = false
    private var source: String = ""
    private var fromSphere = false

    companion object {
        const val EXTRA_AI_UID = "EXTRA_AI_UID"
        const val EXTRA_ALBUM_ID = "EXTRA_ALBUM_ID"
        private const val EXTRA_ALBUM_TITLE = "EXTRA_ALBUM_TITLE"
        private const val EXTRA_IS_UNLOCKED = "EXTRA_IS_UNLOCKED"
        private const val EXTRA_SOURCE = "EXTRA_SOURCE"
        private const val EXTRA_FROM_SPHERE = "EXTRA_FROM_SPHERE"

        /**
         * `fromSphere` defaults to false, which is also what `onCreate` assumes when the extra is
         * missing.
         */
        fun launch(
            context: Context,
            aiUid: String,
            albumId: String,
            albumTitle: String,
            isUnlocked: Boolean,
            source: String,
            fromSphere: Boolean = false
        ) {
            val intent = Intent(context, MiyouSphereAlbumActivity::class.java).apply {
                putExtra(EXTRA_AI_UID, aiUid)
                putExtra(EXTRA_ALBUM_ID, albumId)
                putExtra(EXTRA_ALBUM_TITLE, albumTitle)
                putExtra(EXTRA_IS_UNLOCKED, isUnlocked)
                putExtra(EXTRA_SOURCE, source)
                putExtra(EXTRA_FROM_SPHERE, fromSphere)
            }
            IntentUtils.prepareIntent(intent)
            context.startActivity(intent)
        }
    }

    /**
     * Takes effect only if it is called before `finish`, since `finish` reads the flag at that
     * moment.
     */
    fun markReturningToChat() {
        isReturningToChat = true
    }

    /**
     * The main page is started before `super.finish()`, while this activity is still a valid
     * context.
     */
    override fun finish() {
        if (MiyouSphereDetailFinishDestinationResolver.shouldOpenMainPage(
                fromSphere = fromSphere,
                isReturningToChat = isReturningToChat
            )
        ) {
            appManager.ai.miyouSphere.openMainPage(
                context = this,
                aiUid = viewModel.aiUid,
                source = source
            )
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing string extras become empty strings and missing booleans become false. The view
        // model is filled before `super.onCreate` and before any observer is attached.
        viewModel.aiUid = intent.getStringExtra(EXTRA_AI_UID).orEmpty()
        viewModel.albumId = intent.getStringExtra(EXTRA_ALBUM_ID).orEmpty()
        source = intent.getStringExtra(EXTRA_SOURCE).orEmpty()
        viewModel.source = source
        fromSphere = intent.getBooleanExtra(EXTRA_FROM_SPHERE, false)
        viewModel.setup(
            initialTitle = intent.getStringExtra(EXTRA_ALBUM_TITLE).orEmpty(),
            initialUnlocked = intent.getBooleanExtra(EXTRA_IS_UNLOCKED, false)
        )
        super.onCreate(savedInstanceState)
        binding = LayoutActivityMiyouSphereAlbumBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This registration is paired with the unregister in `onDestroy`, where `runCatching`
        // swallows any failure from the unregister call.
        EventBusHelper.getInstance().register(this)
        initToolbarView()
        initActions()
        initObservers()
        // Runs right after the observers are attached, so the `lock` value reflects whatever
        // `isUnlocked` holds now. Later calls made by the `isUnlocked` observer return early.
        reportPageShowIfNeeded()
    }

    override fun onDestroy() {
        runCatching { EventBusHelper.getInstance().unregister(this) }
        super.onDestroy()
    }

    override fun getPageId(): Int = pageId

    private fun initToolbarView() {
        // The toolbar uses the title passed at launch, while `binding.title` follows
        // `viewModel.pageTitle`.
        val toolbar = initToolbar(intent.getStringExtra(EXTRA_ALBUM_TITLE).orEmpty(), true)
        setSupportActionBar(toolbar)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun initActions() {
        binding.powerBadge.setOnClickListener {
            viewModel.openPowerRecharge()
        }
    }

    private fun initObservers() {
        viewModel.pageTitle.observe(this) { title ->
            binding.title.text = title
        }
        viewModel.power.observe(this) { power ->
            binding.powerText.text = power.toString()
        }
        viewModel.isUnlocked.observe(this) {
            updatePowerBadgeVisible()
            reportPageShowIfNeeded()
        }
        viewModel.uiState.observe(this) {
            updatePowerBadgeVisible()
        }
    }

    private fun reportPageShowIfNeeded() {
        if (hasPageShown) return
        hasPageShown = true
        // A null value counts as locked, so `lock` is reported as 1 unless the value is exactly
        // true.
        val isUnlocked = viewModel.isUnlocked.value == true
        appManager.monitor.event.onEvent(
            EventId.KX_BOSOM_FRIEND_CIRCLE_ALBUM_PAGE_SHOW,
            EventReportType.SHOW,
            mapOf(
                "aiuid" to viewModel.aiUid,
                "lock" to if (isUnlocked) 0 else 1,
                "benid" to viewModel.albumId,
                "type" to "photo",
                "from" to source
            )
        )
    }

    private fun updatePowerBadgeVisible() {
        val isUnlocked = viewModel.isUnlocked.value == true
        // Both the `isUnlocked` and `uiState` observers call this, because the result depends on
        // both values. For example, NORMAL with a locked album shows the badge, while LOADING or
        // an unlocked album hides it.
        val isNormalState = viewModel.uiState.value == MiyouSphereAlbumViewModel.UIState.NORMAL
        binding.powerBadge.isVisible = isNormalState && !isUnlocked
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Sending the home button through the back dispatcher makes it behave the same as
                // a system back press.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * MAIN thread mode delivers the event on the main thread, so `updatePower` is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPowerChanged(event: PowerChangeEvent) {
        viewModel.updatePower(event.account)
    }
}
