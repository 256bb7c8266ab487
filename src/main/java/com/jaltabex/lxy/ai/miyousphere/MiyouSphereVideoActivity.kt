/*
 * Shows a video album page for one ai uid and album. launch packs the ids, title, unlock flag,
 * source and a from-sphere flag into an intent, and onCreate copies them into the view model
 * before the base onCreate runs. LiveData from the view model then drives the title, the power
 * balance text and whether the power badge shows. Power changes arrive over the event bus while
 * the activity is registered, from onCreate until onDestroy. Finishing also opens the sphere main
 * page unless the page was opened from the sphere.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.jaltabex.lxy.ai.databinding.LayoutActivityMiyouSphereVideoBinding
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.PowerChangeEvent
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DisplayUtils2
import unnamed.IntentUtils

class MiyouSphereVideoActivity : BaseActionBarActivity() {

    companion object {
        const val EXTRA_AI_UID = "EXTRA_AI_UID"
        const val EXTRA_ALBUM_ID = "EXTRA_ALBUM_ID"
        private const val EXTRA_ALBUM_TITLE = "EXTRA_ALBUM_TITLE"
        private const val EXTRA_IS_UNLOCKED = "EXTRA_IS_UNLOCKED"
        private const val EXTRA_SOURCE = "EXTRA_SOURCE"
        private const val EXTRA_FROM_SPHERE = "EXTRA_FROM_SPHERE"

        /**
         * fromSphere defaults to false, and with false, finish opens the sphere main page after
         * this page closes.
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
            val intent = Intent(context, MiyouSphereVideoActivity::class.java).apply {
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

    private lateinit var binding: LayoutActivityMiyouSphereVideoBinding
    private val viewModel: MiyouSphereVideoViewModel by viewModels()
    private var source: String = ""
    /**
     * Read once from the intent and checked in finish to decide whether to open the sphere main
     * page.
     */
    private var fromSphere: Boolean = false
    /**
     * Guards the page-show report so it is sent at most once for each activity instance.
     */
    private var hasPageShown: Boolean = false
    /**
     * Returned by getPageId for the base activity.
     */
    private val pageId = 1539

    override fun getPageId(): Int = pageId

    override fun onCreate(savedInstanceState: Bundle?) {
        // 先设置 ViewModel 数据
        viewModel.aiUid = intent.getStringExtra(EXTRA_AI_UID) ?: ""
        viewModel.albumId = intent.getStringExtra(EXTRA_ALBUM_ID) ?: ""
        source = intent.getStringExtra(EXTRA_SOURCE) ?: ""
        viewModel.source = source
        fromSphere = intent.getBooleanExtra(EXTRA_FROM_SPHERE, false)
        // A missing title becomes an empty string and a missing unlock flag becomes false, so the
        // view model never gets null here.
        viewModel.setup(
            intent.getStringExtra(EXTRA_ALBUM_TITLE) ?: "",
            intent.getBooleanExtra(EXTRA_IS_UNLOCKED, false)
        )

        // The view model is created lazily by viewModels() on its first access above, so its
        // fields are already set before the base onCreate runs.
        super.onCreate(savedInstanceState)

        binding = LayoutActivityMiyouSphereVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Needed for onPowerChanged to receive events, and undone in onDestroy.
        EventBusHelper.getInstance().register(this)

        initToolbarView()
        initActions()
        initObservers()
        reportPageShowIfNeeded()
    }

    override fun onDestroy() {
        // Any error from unregistering is swallowed so that super.onDestroy still runs.
        try {
            EventBusHelper.getInstance().unregister(this)
        } catch (_: Throwable) {
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPowerChanged(event: PowerChangeEvent) {
        // Runs on the main thread and passes only the event's account value to the view model.
        viewModel.updatePower(event.account)
    }

    private fun initToolbarView() {
        // The album title from the intent is passed here, but the action bar title is hidden
        // below, and the visible title comes from pageTitle in initObservers.
        val toolbar: Toolbar = initToolbar(intent.getStringExtra(EXTRA_ALBUM_TITLE) ?: "", true)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_light)
        DisplayUtils2.applyWindowStyle(window, false)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        supportActionBar?.setDisplayShowTitleEnabled(false)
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
        viewModel.power.observe(this) { balance ->
            binding.powerText.text = balance.toString()
        }
        // The badge depends on both isUnlocked and uiState, so each observer recomputes it from
        // the current values of both.
        viewModel.isUnlocked.observe(this) {
            updatePowerBadgeVisible()
            // onCreate has already called this and set hasPageShown, so this call returns without
            // reporting.
            reportPageShowIfNeeded()
        }
        viewModel.uiState.observe(this) {
            updatePowerBadgeVisible()
        }
    }

    private fun reportPageShowIfNeeded() {
        if (hasPageShown) return
        hasPageShown = true
        // A null value counts as locked, which is reported as lock 1; an unlocked album is
        // reported as 0.
        val unlocked = viewModel.isUnlocked.value == true
        getAppManager().monitor.event.onEvent(
            EventId.KX_BOSOM_FRIEND_CIRCLE_ALBUM_PAGE_SHOW,
            EventReportType.SHOW,
            mapOf(
                "aiuid" to viewModel.aiUid,
                "lock" to if (unlocked) 0 else 1,
                "benid" to viewModel.albumId,
                "type" to "video",
                "from" to source
            )
        )
    }

    private fun updatePowerBadgeVisible() {
        val isUnlocked = viewModel.isUnlocked.value == true
        val state = viewModel.uiState.value
        // The badge shows only when uiState is NORMAL and the album is not unlocked. For example,
        // NORMAL with isUnlocked null gives VISIBLE, and NORMAL with true gives GONE.
        binding.powerBadge.visibility = if (state == MiyouSphereVideoViewModel.UIState.NORMAL && !isUnlocked) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow goes through the back dispatcher, so it leads to finish and its
        // sphere navigation.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        if (!fromSphere) {
            getAppManager().ai.miyouSphere.openMainPage(this, viewModel.aiUid, source)
        }
        super.finish()
    }
}
