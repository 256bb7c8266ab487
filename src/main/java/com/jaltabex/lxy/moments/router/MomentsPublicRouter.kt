/*
 * Opens the moments publish flow. It asks the intent handler for the main tab activity intent with
 * fixed arguments 1 and 0, adds publish type 2, the caller's from value and an empty picture list,
 * then starts that intent. The model is optional.
 */
package com.jaltabex.lxy.moments.router

import android.content.Intent
import android.os.Parcelable
import com.google.auto.service.AutoService
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.router.ARouter
import com.jaltabex.lxy.router.IRouter
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink

@AutoService(IRouter::class)
class MomentsPublicRouter: ARouter<PageLink.MomentsPublicParam>(
    classForModel = PageLink.MomentsPublicParam::class
) {
    override val pageId = PageLink.PAGE_ID.MOMENTS_PUBLIC

    override fun open(intent: IntentData, model: PageLink.MomentsPublicParam?) {
        val publishIntent = Global.appManager.intentHandler.mainAddTabActivityIntent(1, 0, Intent())
        publishIntent.putExtra("key_publish_type", 2)
        // When the model is null, the key_from extra is put with a null value.
        publishIntent.putExtra("key_from", model?.from)
        val arrayList: ArrayList<Parcelable> = arrayListOf()
        // The picture list extra is always present, but it holds no items.
        publishIntent.putParcelableArrayListExtra("key_publish_pictures", arrayList)
        intent.startActivity(publishIntent)
    }

}
