/*
 * Builds two permission dialogs: a confirm dialog shown after a permission is refused, offering to
 * open the app's system settings, and a full-screen explanation dialog that says why a permission
 * is used. showPermissionDenyDialog takes its message from getPermissionDes and routes its two
 * buttons to the optional PermissionCallback. showPermissionDesDialogOnSysProcessing takes an icon
 * and title from PermissionInfo, fills either the usage's own layout or a default one, and returns
 * the shown Dialog so the caller can dismiss it later. The object keeps no state between calls.
 */
package com.jaltabex.lxy.permission.imp

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.permission2.R
import com.jaltabex.lxy.uikit.R.color
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.materialdialog.Theme
import com.jaltabex.tk.kernel.core.getAppShared

object PermissionDialogHelper {

    private fun getPermissionDes(activity: Activity, type: PermissionType): String {

        // Video call and video record get one combined message, whichever of their permissions is
        // missing.
        if (type == PermissionType.VIDEO_CALL) {
            return activity.getString(R.string.string_permission_videocall)
        }
        if (type == PermissionType.VIDEO_RECORD) {
            return activity.getString(R.string.string_permission_videorecord)
        }

        // First permission not yet granted, otherwise the first one of the list
        val needPermissions = type.permissionList
        // Picks the first permission that is not yet granted, or the first in the list if all are
        // granted. For example, [CAMERA, RECORD_AUDIO] with only CAMERA granted gives RECORD_AUDIO
        // and the audio message. permissionList must not be empty, since needPermissions[0] is
        // read as the fallback.
        val errorPermission: String? =
            needPermissions.firstOrNull {
                !PermissionCheckHelper.hasSelfPermissions(activity, it)
            } ?: needPermissions[0]

        // Only the permissions listed here have their own message. Calendar read and write share
        // one message, and anything else falls back to the literal text.
        return when (errorPermission) {
            Manifest.permission.READ_CONTACTS -> {
                activity.getString(R.string.string_permission_contact)
            }

            Manifest.permission.RECORD_AUDIO -> {
                activity.getString(R.string.string_permission_audio)
            }

            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                activity.getString(R.string.string_permission_storage)
            }

            Manifest.permission.CAMERA -> {
                activity.getString(R.string.string_permission_camera)
            }

            Manifest.permission.READ_PHONE_STATE -> {
                activity.getString(R.string.string_permission_phone_state)
            }

            Manifest.permission.ACCESS_FINE_LOCATION -> {
                activity.getString(R.string.string_permission_location)
            }

            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> {
                activity.getString(R.string.string_permission_calendar)
            }

            else -> {
                "PermissionDeny"
            }
        }
    }

    fun showPermissionDenyDialog(
        activity: Activity,
        usage: PermissionUsage?,
        type: PermissionType,
        callback: PermissionCallback?
    ): Boolean {

        // A null usage still shows the dialog. Only an explicit showDeniedDialog = false skips it,
        // and false is returned so the caller knows nothing was shown.
        if (null != usage && !usage.showDeniedDialog) {
            return false
        }

        val des = getPermissionDes(activity, type)
        // Styled with the uikit colour resources. cancelable(false) below stops back presses and
        // outside taps from closing it, so the user has to choose one of the two buttons.
        MaterialDialog.Builder(activity)
            .theme(Theme.LIGHT)
            .backgroundColorRes(color.material_dialog_background_color)
            .contentColorRes(color.material_dialog_content_color)
            .positiveColorRes(color.material_dialog_positive_color)
            .negativeColorRes(color.material_dialog_negative_color)
            .titleColorRes(color.material_dialog_title_color)
            .dividerColorRes(color.material_dialog_divider_color)
            .title(R.string.permission_alert_dialog_title)
            .content(des)
            .negativeText(R.string.permission_alert_dialog_cancel)
            .positiveText(R.string.permission_alert_dialog_setting)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onNegative(dialog: MaterialDialog) {
                    super.onNegative(dialog)
                    // Cancel only notifies the caller. No settings screen is opened.
                    callback?.onDenyDialogCancel()
                }

                override fun onPositive(dialog: MaterialDialog) {
                    super.onPositive(dialog)
                    // The settings page is opened before the caller is notified of the confirm.
                    jump2Setting(activity)
                    callback?.onDenyDialogConfirm()
                }
            }).cancelable(false)
            .build().show()

        return true
    }

    internal fun jump2Setting(activity: Activity) {
        // Opens this app's detail page in system settings through the app handler from
        // getAppManager.
        getAppManager().appHandler.jumpToAppDetailSetting()
    }

    private fun processDesLayout(context: Context, layoutRes: Int): View {
        // Inflated with a null parent, so the layout's root layout params are not applied. The
        // dialog's setLayout call sets the size instead.
        return LayoutInflater.from(context).inflate(layoutRes, null)
    }

    // Highlights "允许" in white
    private fun covertSpannedDes(s: String): Spanned {
        // Every occurrence is wrapped, so "请允许并允许" gets two white spans.
        val sStringBuilder = s.replace(
            "允许",
            "<font color='#FFFFFF'>允许</font>"
        )
        return Html.fromHtml(sStringBuilder, Html.FROM_HTML_MODE_COMPACT)
    }

    fun showPermissionDesDialogOnSysProcessing(
        context: Activity,
        usage: PermissionUsage,
        type: PermissionType?
    ): android.app.Dialog? {

        // A null type, or a type with no PermissionInfo entry, returns null and shows nothing.
        val item = PermissionInfo.entries.firstOrNull {
            it.type == type
        } ?: return null
        // A nonzero usageDesLayoutRes replaces the default view completely, and icon, title and
        // description are then not filled in.
        val contentView = if (usage.usageDesLayoutRes != 0) {
            processDesLayout(context, usage.usageDesLayoutRes)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.layout_dialog_permission_float_des, null)
            view.findViewById<ImageView>(R.id.permission_icon)?.setImageResource(item.icon)
            view.findViewById<TextView>(R.id.permission_title)?.setText(item.nameRes)
            view.findViewById<TextView>(R.id.permission_desc)?.text = covertSpannedDes(
                getAppShared().application.resources.getString(usage.usageDesRes)
            )
            view
        }
        // Any exception while creating or showing the dialog is printed and turned into a null
        // result.
        try {
            val dialog = Dialog(context, R.style.Plane_Dialog)
            dialog.setContentView(contentView)
            // Makes the dialog fill the screen. Together with the click listener and the
            // outside-touch setting, any tap closes it.
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            dialog.setCanceledOnTouchOutside(true)
            contentView.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
            return dialog
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Gives the icon and title used by the explanation dialog for each supported PermissionType.
     * The three camera-plus-audio types share one icon and one title.
     */
    enum class PermissionInfo(var type: PermissionType, var icon: Int, var nameRes: Int) {
        WRITE_SDCARD(PermissionType.WRITE_SDCARD, R.drawable.ic_per_store, R.string.per_type_des_store),
        LOCATION(PermissionType.LOCATION, R.drawable.ic_per_loc, R.string.per_type_des_location),
        CONTACT(PermissionType.CONTACT, R.drawable.ic_per_contact, R.string.per_type_des_contact),
        RECORD_AUDIO(PermissionType.RECORD_AUDIO, R.drawable.ic_per_audio, R.string.per_type_des_audio),
        CAMERA(PermissionType.CAMERA, R.drawable.ic_per_camera, R.string.per_type_des_camera),
        VIDEO_RECORD(PermissionType.VIDEO_RECORD, R.drawable.ic_per_camera_audio, R.string.per_type_des_camera_and_audio),
        VIDEO_CALL(PermissionType.VIDEO_CALL, R.drawable.ic_per_camera_audio, R.string.per_type_des_camera_and_audio),
        VOIP(PermissionType.VOIP, R.drawable.ic_per_camera_audio, R.string.per_type_des_camera_and_audio),
    }

}
