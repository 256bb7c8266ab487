/*
 * Keeps a draft of the user's profile in a view model: the save methods write avatar, birthday,
 * gender and signature into one ContactInfoItem, and the getters read them back with defaults.
 * Only updateAvatarApi makes a network call. It uploads a local file, stores the returned URLs on
 * the current user and saves that user. setInfo replaces the draft object, so edits made before it
 * land on the old item.
 */
package com.jaltabex.lxy.contacts.improve

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiHeadImgUpload
import com.jaltabex.lxy.api.user.updateUserAvatar
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.user.ContactInfo
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.CustomToast

class ImproveProfileVM:ViewModel() {
    /**
     * Only tmpSaveSex sets this, and nothing here clears it.
     */
    private var hasGenderGoNext: Boolean = false
    private var needForceSexChange: Boolean = false
    private var contactInfo: ContactInfoItem = ContactInfoItem()
    var isLoading = MutableStateFlow(false)
    fun avatarUrl(): String? = contactInfo.bigIconURL

    /**
     * A gender of -1 means none is set.
     */
    fun hasGender() = contactInfo.gender != -1
    fun hasGenderChanged() = hasGenderGoNext
    fun hasNoBirthday() = contactInfo.birthday.isNullOrEmpty()

    // A missing avatar URL counts as the default avatar
    fun isDefaultAvatar() = contactInfo.bigIconURL == null || contactInfo.bigIconURL?.contains("avatar/u/c/default") == true

    fun needForceUpdateSex() = needForceSexChange
    fun setForceSex(force: Boolean) {
        needForceSexChange = force
    }

    fun setInfo(info: ContactInfoItem) {
        contactInfo = info
    }

    /**
     * Example: a gender of 1 loaded through setInfo but never picked through tmpSaveSex still
     * gives -1.
     */
    fun sexState() = if (hasGenderGoNext) userSex() else -1

    fun tmpSaveAvatarUrl(url:String) {
        contactInfo.bigIconURL = url
    }

    fun tmpSaveBirthday(birthday:String) {
        contactInfo.birthday = birthday
    }

    fun tmpSaveSex(sex:Int) {
        contactInfo.gender = sex
        hasGenderGoNext = true
    }

    fun tmpSaveSign(sign:String) {
        contactInfo.signature = sign
    }

    /**
     * iconUrl is used as a local file path. The returned Job runs in viewModelScope.
     */
    fun updateAvatarApi(iconUrl:String, onOk: () -> Unit) = viewModelScope.launch {
        isLoading.emit(true)
        runCatching {
            val gateway = appManager.network.gateway
            val api = updateUserAvatar()
            api.model.headImg = File(iconUrl)
            // The gateway request runs inside ioGet, apart from the saving that follows.
            val res = ioGet {
                gateway.request(api, ApiHeadImgUpload.Response.Data::class)
            }
            appManager.user.current.info.apply {
                avatarIcon = ContactInfo.ToAvatar(res.model.headIconUrl)
                avatarOrigin = ContactInfo.ToAvatar(res.model.headImgUrl)
            }.also {
                appManager.user.save()
            }
            // Loading is cleared before onOk runs.
            isLoading.emit(false)
            onOk()
        }.onFailure {
            it.printStackTrace()
            // Only CodesException messages are shown to the user. Other failures are printed and
            // isLoading is still reset.
            if (it is CodesException) {
                CustomToast.show(it.message)
            }
            isLoading.emit(false)
        }

    }

    /**
     * A null birthday comes back as an empty string.
     */
    fun userBirthday() = contactInfo.birthday.orEmpty()

    fun userSex() = contactInfo.gender

    fun userSign() = contactInfo.signature.orEmpty()
}
