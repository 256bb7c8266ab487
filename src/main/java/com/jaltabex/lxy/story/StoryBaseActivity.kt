/*
 * Base for story screens that draws content behind a transparent status bar. It passes pause,
 * resume and destroy to the activity's AdDrawViewModel.
 */
package com.jaltabex.lxy.story

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.jaltabex.lxy.adkit.view.draw.AdDrawViewModel

open class StoryBaseActivity :AppCompatActivity(){
    private fun setTransStateBarBg() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the
        // reported insets steady.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    /**
     * Created lazily by viewModels() and scoped to this activity, so it outlives configuration
     * changes.
     */
    val adViewModel: AdDrawViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the window setup is done before subclasses set their
        // content view.
        setTransStateBarBg()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        adViewModel.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        adViewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        adViewModel.onResume()
    }
}
