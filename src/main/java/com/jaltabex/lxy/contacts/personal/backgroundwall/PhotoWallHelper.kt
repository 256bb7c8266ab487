/*
 * Companion helpers for the photo wall. openVipPage sends a routing request for the VIP payment
 * page, tagged with the photo-wall business value. updateDbPhotoWallList saves a wall list in two
 * places: the in-memory self contact, then the contacts provider row whose uid matches that
 * contact.
 */
package com.jaltabex.lxy.contacts.personal.backgroundwall

import android.content.ContentValues
import com.jaltabex.lxy.contact.bean.PhotoWall
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.vip.VipBiz
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ContactProviderUris
import unnamed.JsonUtils2

class PhotoWallHelper {
    companion object {

        // 全屏透明度(默认值)
        const val photoWallFullScreenAlpha = 0.65f

        fun openVipPage() {
            val param = PageLink.VipPayParam()
            param.biz = VipBiz.PHOTO_WALL.value
            val data = IntentData().apply {
                pageId = PageLink.PAGE_ID.VIP_PAY.value
                model = param
            }
            appManager.router.open(data)
        }

        suspend fun updateDbPhotoWallList(localPhotoWallList: List<PhotoWall>){

            // The in-memory copy is updated on the caller's dispatcher before the IO write begins.
            // It is wrapped in a new ArrayList, so later changes to the argument list do not reach
            // it.
            appManager.contact.getSelfContactItemInfo()?.apply {
                this.photoWallList = ArrayList(localPhotoWallList)
            }

            withContext(Dispatchers.IO){
                val contentValues = ContentValues()
                // The whole list is stored as JSON in the data3 column of the row selected by uid.
                contentValues.put("data3", JsonUtils2.toJson(localPhotoWallList))
                appShared.applicationContext.contentResolver.update(
                    ContactProviderUris.CONTENT_URI,
                    contentValues,
                    "uid=?",
                    arrayOf(appManager.contact.getSelfContactItemInfo()?.uid ?: "")
                )
            }
        }
    }
}
