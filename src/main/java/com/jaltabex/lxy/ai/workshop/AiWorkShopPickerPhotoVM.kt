/*
 * Holds the photo-picking step's chosen template, source, photo URI, power value and observable
 * male-template flag across configuration changes.
 */
package com.jaltabex.lxy.ai.workshop

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltabex.lxy.ai.workshop.bean.TemplateItemData

class AiWorkShopPickerPhotoVM : ViewModel() {
    var templateItemData: TemplateItemData? = null
    /**
     * 是否是男模板
     */
    val livaDataIsMale = MutableLiveData<Boolean>(null)
    var source: String? = null
    var photoUri: String? = null
    var power = 0
}
