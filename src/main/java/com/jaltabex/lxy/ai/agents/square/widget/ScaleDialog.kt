/*
 * Provides a full-screen, translucent, non-cancelable dialog that hosts a view and a shadow layer
 * whose alpha the caller controls. Its content and shadow views exist only after onCreate inflates
 * layout_dialog_scale. Before that, addView does nothing and shadowAlpha reads 0.
 */
package com.jaltabex.lxy.ai.agents.square.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.jaltabex.lxy.ai.agents.R

class ScaleDialog(context: Context) :
    Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {


    private var contentView: ViewGroup? = null
    private var shadowView: View? = null

    private val systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN


    fun addView(zoomableView: View, lp: FrameLayout.LayoutParams?) {
        // This does nothing until onCreate has set contentView.
        contentView?.addView(zoomableView, lp)
    }

    var shadowAlpha: Float
        get() {
            return shadowView?.alpha ?: 0f
        }
        set(alpha) {
            shadowView?.alpha = alpha
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_scale)
        contentView = findViewById(R.id.content_layout)
        shadowView = findViewById(R.id.shadow_view)

        // setContentView above has already run, so the window is expected to exist here.
        val window = window!!
        window.decorView.systemUiVisibility = systemUiVisibility
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // The window returns these attributes as a copy, so they take effect only when reassigned
        // at the end.
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window.navigationBarColor = Color.TRANSPARENT
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
        // The cutout mode exists only from API 28, so content can extend into short-edge cutouts
        // only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = attributes

        // Neither back nor an outside touch closes the dialog, so only code can dismiss it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);


    }


}
