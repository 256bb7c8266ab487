package com.jaltabex.lxy.contacts.userdetail

import android.app.Activity
import android.app.Dialog
import android.text.InputType
import android.util.TypedValue
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog

/**
 * The complaint (report) dialog: one reason picked from a list, an optional longer description,
 * and a link to the user's earlier reports. What is reported goes to the ComplainListener.
 */
object ComplainDialog {

    interface ComplainListener {
        /** reason is the picked entry; imageUrl is the attached screenshot, null when none. */
        fun onComplain(reason: String?, imageUrl: String?, moreDescription: String?)

        fun onViewReportHistory()
    }

    private val USER_REASONS = arrayOf(
        "色情低俗", "政治敏感", "违法犯罪", "骚扰谩骂", "诈骗", "广告营销", "冒充他人", "其他"
    )

    private val AI_REASONS = arrayOf(
        "色情低俗", "政治敏感", "违法犯罪", "辱骂攻击", "内容不实", "回答不当", "其他"
    )

    abstract class Builder internal constructor(
        protected val activity: Activity,
        private val title: String,
        private val reasons: Array<String>
    ) {
        private var listener: ComplainListener? = null

        fun setListener(listener: ComplainListener?): Builder {
            this.listener = listener
            return this
        }

        fun create(): Dialog {
            var checked = -1
            val description = EditText(activity).apply {
                hint = "补充描述（选填）"
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                minLines = 2
            }
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20f, activity.resources.displayMetrics
            ).toInt()
            val content = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, 0, padding, 0)
                addView(description)
            }
            val dialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(reasons, -1) { _, which -> checked = which }
                .setView(content)
                .setNegativeButton("取消", null)
                .setNeutralButton("举报记录") { _, _ -> listener?.onViewReportHistory() }
                .setPositiveButton("提交", null)
                .create()
            dialog.setOnShowListener {
                // Kept open until a reason is picked.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                    if (checked < 0) {
                        android.widget.Toast.makeText(activity, "请选择举报原因", android.widget.Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    val more = description.text?.toString()?.trim()
                    listener?.onComplain(reasons[checked], null, if (more.isNullOrEmpty()) null else more)
                    dialog.dismiss()
                }
            }
            return dialog
        }
    }

    /** The dialog for reporting an AI character. */
    class AiComplainDialogBuilder(activity: Activity) : Builder(activity, "举报", AI_REASONS)

    /**
     * The dialog for reporting a user. titleRes and reasonsRes (a string-array) replace the
     * title and the reason list; 0 keeps the default.
     */
    class UserComplainDialogBuilder(activity: Activity, titleRes: Int, reasonsRes: Int) : Builder(
        activity,
        if (titleRes != 0) activity.getString(titleRes) else "举报",
        if (reasonsRes != 0) activity.resources.getStringArray(reasonsRes) else USER_REASONS
    )
}
