/*
 * Opens the web H5 page for router requests: it picks one of three web activity classes from the
 * parameter model, builds an intent through the given IntentData, fills in the extras and starts
 * the activity. AutoService registers it as an IRouter service, so it is found through
 * ServiceLoader. Optional model fields are written only when they are non-null, so null values
 * leave their keys out of the bundle.
 */
package com.jaltabex.lxy.webplugin.router

import android.content.Intent
import android.os.Bundle
import com.google.auto.service.AutoService
import com.jaltabex.lxy.router.ARouter
import com.jaltabex.lxy.router.IRouter
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.webview.CordovaWebActivity
import com.jaltabex.lxy.webview.FullScreenWebActivity
import com.jaltabex.lxy.webview.TransparentCordovaWebActivity

@AutoService(IRouter::class)
class RouterImp : ARouter<PageLink.WebH5Param>(PageLink.WebH5Param::class) {
    override val pageId: PageLink.PAGE_ID
        get() = PageLink.PAGE_ID.WEB_H5

    override fun open(intent: IntentData, model: PageLink.WebH5Param?) {

        // A null model throws IllegalArgumentException here, and require smart-casts model to
        // non-null for the rest of the method.
        require(model != null)
        // Transparent takes priority over full screen, so a model with both flags set opens
        // TransparentCordovaWebActivity.
        val activityClass = when {
            model.isTransparent -> TransparentCordovaWebActivity::class
            model.isFullScreen -> FullScreenWebActivity::class
            else -> CordovaWebActivity::class
        }
        val webIntent = intent.intentOf(activityClass)
        // The key is written only when the account check is ignored; otherwise it is absent from
        // the intent.
        if (model.ignoreAccount) {
            webIntent.putExtra("needCheckAccount", false)
        }
        val extra = Bundle()
        extra.putString("web_url", model.url)
        extra.putBoolean("extra_key_full_window", model.isFullScreen)
        extra.putBoolean("web_show_right_menu", model.isShowMenu)
        model.originUrl?.let {
            extra.putString("web_url_origin", it)
        }
        model.from?.let {
            extra.putInt("from_source", it)
        }
        model.sourceType?.let {
            extra.putInt("sourceType", it)
        }
        model.backgroundColor?.let {
            extra.putInt("BackgroundColor", it)
        }
        model.pageIndex?.let {
            extra.putString("page_index", it)
        }
        // A later put replaces an earlier one, so a transparent page sets extra_key_full_window to
        // true even when isFullScreen is false.
        if (model.isTransparent) {
            extra.putBoolean("extra_key_full_window", true)
            extra.putBoolean("hide_progressbar", true)
        }
        extra.putParcelable("back_jump_chatItem", model.chatItem)
        extra.putBoolean("extra_key_from_ads", model.fromAds)
        extra.putString("extra_key_from_uid", model.fromUid)
        extra.putInt("extra_key_biz_type", model.bizType)
        extra.putString("extra_key_mid", model.mid)
        extra.putBoolean("need_check_maintab_exist", model.checkMainTab)
        extra.putInt("extra_key_top_bar_color", model.topBarColor)
        extra.putInt("extra_key_top_bar_text_color", model.topBarTextColor)
        extra.putBoolean("extra_key_not_set_status_bar", model.notSetActionBar)
        webIntent.putExtras(extra)
        webIntent.putExtra(Intent.EXTRA_SUBJECT, model.extraSubject)
        webIntent.putExtra(Intent.EXTRA_TEXT, model.extraText)
        webIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, model.extraIcon)
        intent.startActivity(webIntent)
    }
}
