/*
 * Shows a gallery page for one album of an AI user's resource pack. The static launch call puts
 * the AI uid, album id and title into intent extras. onCreate copies them into the view model
 * before the base class runs, then builds the layout and toolbar and reports a show event. The
 * toolbar home button goes through onBackPressed, and finish also asks the view model to jump to
 * the pack list.
 */
package com.jaltabex.lxy.ai.benpkg

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import com.jaltabex.lxy.ai.databinding.LayoutActivityAiBenPkgGalleryBinding
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

/**
 * 素材包资源图片集合页面
 */
class BenPkgResGalleryActivity: BaseActionBarActivity() {

    private lateinit var binding: LayoutActivityAiBenPkgGalleryBinding
    private val pageId = 1516

    /**
     * Each extra falls back to an empty string when it is missing, so the view model never
     * receives null.
     */
    private val albumId:String by lazy {
        intent.getStringExtra(EXTRA_ALBUM_ID) ?: ""
    }
    private val aiUid:String by lazy {
        intent.getStringExtra(EXTRA_AI_UID) ?: ""
    }
    private val albumTitle:String by lazy {
        intent.getStringExtra(EXTRA_ALBUM_TITLE) ?: ""
    }
    internal val viewModel by viewModels<BenPkgResGalleryViewModel>()

    companion object{
        const val EXTRA_ALBUM_ID = "EXTRA_ALBUM_ID"
        const val EXTRA_AI_UID = "EXTRA_AI_UID"
        private const val EXTRA_ALBUM_TITLE = "EXTRA_ALBUM_TITLE"
        fun launch(context: Context, aiUid:String, albumId: String, albumTitle: String){
            val intent = Intent(context, BenPkgResGalleryActivity::class.java)
            intent.putExtra(EXTRA_AI_UID, aiUid)
            intent.putExtra(EXTRA_ALBUM_ID, albumId)
            intent.putExtra(EXTRA_ALBUM_TITLE, albumTitle)
            context.startActivity(intent)
        }
    }

    override fun getPageId(): Int = pageId

    override fun onCreate(savedInstanceState: Bundle?) {
        // These are assigned before super.onCreate, so the view model already holds them before
        // any base-class setup runs.
        viewModel.albumId = albumId
        viewModel.aiUid = aiUid
        viewModel.albumTitle = albumTitle

        super.onCreate(savedInstanceState)
        binding = LayoutActivityAiBenPkgGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()

        appManager.monitor.event.onEvent(
            EventId.KX_AIHUMAN_PACKPHOTO_UNIT_SHOW,
            type = EventReportType.SHOW,
            mapOf("aiuid" to aiUid, "benid" to albumId)
        )
    }

    private fun initToolbar() {
        // Reads the title extra again rather than using albumTitle, with the same empty-string
        // fallback.
        val title = intent.getStringExtra(EXTRA_ALBUM_TITLE) ?: ""
        val tb = initToolbar(title, true)
        setSupportActionBar(tb)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so the jump to the pack list starts while this page is already
        // finishing.
        viewModel.jumpBenPkgList(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Treats the toolbar's up arrow the same as the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
