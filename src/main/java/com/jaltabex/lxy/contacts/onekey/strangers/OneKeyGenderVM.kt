/*
 * Saves a chosen gender to the user profile, then fetches a jump URL from OneKeyStrangerManager,
 * reporting progress through loading, toast and jump for the view to observe. uploadGender sends
 * the update off the main thread, starts a sync, then calls requestJump with that gender.
 */
package com.jaltabex.lxy.contacts.onekey.strangers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserUpdate
import com.jaltabex.lxy.api.user.UserUpdate
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException

import kotlinx.coroutines.launch

class OneKeyGenderVM : ViewModel(){
    private val _loading=MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _toast=MutableLiveData<String?>()
    val toast: LiveData<String?> = _toast
    private val _jump=MutableLiveData<String>()
    val jump: LiveData<String> = _jump
    /**
     * A null gender falls back to requestSex, and a null URL is posted as "", so observers always
     * get a jump event and must treat "" as having no target.
     */
    fun requestJump(gender: Int?=null){
        viewModelScope.launch {
            _loading.postValue(true)
            val jumpUrl= OneKeyStrangerManager.request(gender?: OneKeyStrangerManager.requestSex)
            _loading.postValue(false)
            _jump.postValue(jumpUrl?:"")
        }
    }
    fun uploadGender(gender: Int){
        viewModelScope.launch {
            runCatching {
                _loading.postValue(true)
                val gateway=appManager.network.gateway
                val api=UserUpdate()
                api.model.sex=gender
                ioGet { gateway.request(api, ApiUserUpdate.Response::class) }.apply {
                    appManager.sync.syncOnMainProcess(false)
                    // Loading stays true here, since requestJump clears it after its own request.
                    requestJump(gender)
                }
            }.onFailure {
                _toast.postValue(it.message)
                // A rejected update still moves on, using the stored sex
                if(it is CodesException && it.code==Codes.REJECT){
                    requestJump()
                }else _loading.postValue(false)
            }
        }
    }
}
