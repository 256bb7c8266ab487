/*
 * Opens a screen for one album. launch packs the AI uid, album id and album title into the intent,
 * and the activity reads them back lazily. onCreate passes the uid and id to
 * BenPkgResListViewModel, inflates the layout, sets a toolbar titled with the album title and logs
 * a show event. The up button is routed to the back action.
 */
package com.jaltabex.lxy.ai.benpkg

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import com.jaltabex.lxy.ai.databinding.LayoutActivityAiBenPkgResBinding
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class BenPkgResListActivity : BaseActionBarActivity() {

    public companion object {
        public const val EXTRA_ALBUM_ID: String = "EXTRA_ALBUM_ID"
        public const val EXTRA_AI_UID: String = "EXTRA_AI_UID"
        private const val EXTRA_ALBUM_TITLE: String = "EXTRA_ALBUM_TITLE"

        /**
         * The title travels under a private key, so only this method can supply it; the id and uid
         * keys are public for other callers.
         */
        fun launch(context: Context, aiUid: String, albumId: String, albumTitle: String) {
            val intent = Intent(context, BenPkgResListActivity::class.java)
            intent.putExtra(EXTRA_AI_UID, aiUid)
            intent.putExtra(EXTRA_ALBUM_ID, albumId)
            intent.putExtra(EXTRA_ALBUM_TITLE, albumTitle)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: LayoutActivityAiBenPkgResBinding

    /**
     * Returned by getPageId to identify this screen to the base activity.
     */
    private val pageId = 1515

    /**
     * Each extra is read once, on first access; a missing extra yields an empty string rather than
     * null.
     */
    private val albumId: String by lazy {
        intent.getStringExtra(EXTRA_ALBUM_ID) ?: ""
    }

    private val aiUid: String by lazy {
        intent.getStringExtra(EXTRA_AI_UID) ?: ""
    }

    private val albumTitle: String by lazy {
        intent.getStringExtra(EXTRA_ALBUM_TITLE) ?: ""
    }

    internal val viewModel: BenPkgResListViewModel by viewModels()

    private fun initToolbar() {
        // The toolbar shows the album title with an up button, and the action bar background is
        // made transparent once the toolbar is installed as the support action bar.
        this.initToolbar(albumTitle, true).apply {
            setSupportActionBar(this)
        }.also {
            supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The ids are copied into the activity-scoped view model before super.onCreate, so they
        // are already set while the base class's onCreate runs. A recreated activity assigns them
        // again to the surviving view model.
        viewModel.albumId = albumId
        viewModel.aiUid = aiUid
        super.onCreate(savedInstanceState)

        binding = LayoutActivityAiBenPkgResBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()

        // Every onCreate, including one after recreation, reports the show event with the AI uid
        // and album id.
        getAppManager().monitor.event.onEvent(
            EventId.KX_AIHUMAN_PACKPHOTO_UNIT_SHOW,
            EventReportType.SHOW,
            mapOf(
                "aiuid" to aiUid,
                "benid" to albumId,
            )
        )

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts the same as the Back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
