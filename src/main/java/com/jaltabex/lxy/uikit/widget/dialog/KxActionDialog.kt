/*
 * Builds an AlertDialog from an inflated layout and shows it at once, hiding the title, content or
 * any button whose text is empty. Each call to showDialog creates a fresh dialog and wires the
 * button listeners to that instance. It then applies the cancelable flag and a centred,
 * transparent window. A button without a listener simply dismisses the dialog.
 */
package com.jaltabex.lxy.uikit.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.jaltabex.lxy.uikit.R

import unnamed.DisplayUtils2

/**
 * All texts default to empty, so a default-constructed instance shows a dialog with every text
 * view and button hidden.
 */
class KxActionDialog(
    private val titleText: String = "",
    private val contentText: String = "",
    private val positiveText: String = "",
    private val negativeText: String = "",
    private val cancelable: Boolean = false,
    private val positiveClickListener: KxActionDialogClickListener? = null,
    private val negativeClickListener: KxActionDialogClickListener? = null,
) {


    fun showDialog(context: Context): AlertDialog {
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_kx_action_dialog, null)
        // The dialog is created before the buttons are wired because their click lambdas capture
        // it, to dismiss it or pass it on.
        val dialog: AlertDialog = AlertDialog.Builder(context).setView(view).create()
        val titleView = view.findViewById<TextView>(R.id.tv_title)
        if (titleText.isEmpty()) {
            titleView.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
            titleView.text = titleText
        }

        val contentView = view.findViewById<TextView>(R.id.tv_content)
        if (contentText.isEmpty()) {
            contentView.visibility = View.GONE
        } else {
            contentView.visibility = View.VISIBLE
            contentView.text = contentText

            // Without a title, push the content down from the top edge
            if (titleText.isEmpty()) {
                // Only in this case does the content get its 40 dp top margin; otherwise the title
                // sits above it.
                val layoutParams = contentView.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(0, DisplayUtils2.dp2px(context, 40f), 0, 0)
                contentView.setLayoutParams(layoutParams)
            }
        }

        val negativeView = view.findViewById<Button>(R.id.btn_negative)
        if (negativeText.isEmpty()) {
            negativeView.visibility = View.GONE
        } else {
            negativeView.visibility = View.VISIBLE
            negativeView.text = negativeText
            negativeView.setOnClickListener {
                if (negativeClickListener == null) {
                    dialog.dismiss()
                } else {
                    // Dismissing is left to the listener; its default onClick does so, but an
                    // override may keep the dialog open.
                    negativeClickListener?.onClick(dialog)
                }
            }
        }

        val positiveView = view.findViewById<Button>(R.id.btn_positive)
        if (positiveText.isEmpty()) {
            positiveView.visibility = View.GONE
        } else {
            positiveView.visibility = View.VISIBLE
            positiveView.setText(positiveText)
            positiveView.setOnClickListener { if (positiveClickListener == null) dialog.dismiss() else positiveClickListener?.onClick(dialog) }
        }

        view.findViewById<View>(R.id.btn_center_margin).apply {
            // The spacer between the buttons shows only when both are visible; e.g. positive "OK"
            // with negative "" hides it.
            this.visibility = if (positiveText.isEmpty() || negativeText.isEmpty()) View.GONE else View.VISIBLE
        }

        // With the default false, the back key cannot cancel the dialog, so the buttons are the
        // way to close it.
        dialog.setCancelable(cancelable)

        val window = dialog.window
        window?.let {
            it.setGravity(Gravity.CENTER)
            // The transparent window background means only the inflated layout's own drawing is
            // seen around the content.
            it.setBackgroundDrawableResource(R.color.transparent)
        }


        // Shown before returning, so the caller receives a dialog already on screen and can
        // dismiss it through the returned reference.
        dialog.show()
        return dialog
    }

}
