/*
 * A MaterialDialog builder preset with a light theme, app color resources and centered title and
 * content. Callers chain further builder calls after construction, so any of these defaults can
 * still be overridden.
 */
package com.jaltabex.lxy.uikit.widget

import android.content.Context
import com.jaltabex.lxy.uikit.R
import com.jaltabex.materialdialog.GravityEnum
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.materialdialog.Theme

class MaterialDialogBuilder(context: Context) : MaterialDialog.Builder(context) {
    init {
        this.theme(Theme.LIGHT)
        //背景
        this.backgroundColorRes(R.color.material_dialog_background_color)
        //正文
        this.contentColorRes(R.color.material_dialog_content_color)
        //确定
        this.positiveColorRes(R.color.material_dialog_positive_color)
        //取消
        this.negativeColorRes(R.color.material_dialog_negative_color)
        //标题
        this.titleColorRes(R.color.material_dialog_title_color)
        //分割线
        this.dividerColorRes(R.color.material_dialog_divider_color)

        // Both the title and the body text are centered.
        this.titleGravity(GravityEnum.CENTER)
        this.contentGravity(GravityEnum.CENTER)
    }
}
