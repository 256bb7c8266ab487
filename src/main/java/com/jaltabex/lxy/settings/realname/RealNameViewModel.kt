/*
 * Holds the input checks and submission for real-name verification. Each setter marks one field
 * valid, then recomputes the submit-button flag from both flags. The button is enabled only when
 * both are true. submit sends the name and ID number through the network gateway and returns the
 * CodesException instead of throwing it.
 */
package com.jaltabex.lxy.settings.realname

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jaltabex.lxy.api.user.apiRealNameAuth
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.lxy.permission.request

class RealNameViewModel() : ViewModel() {

    /**
     * All three flags start false, so the button stays disabled until both setters have accepted
     * their input.
     */
    private val realNameValidLiveData = MutableLiveData(false)
    private val realIdentityCardValidLiveData = MutableLiveData(false)
    private val submitBtnEnableLiveData = MutableLiveData(false)

    private fun updateSubmitBtnEnable() {
        // The !! holds because both flags start non-null and are only ever assigned Boolean
        // results.
        submitBtnEnableLiveData.value =
            realNameValidLiveData.value!! && realIdentityCardValidLiveData.value!!
    }

    fun getSubmitBtnEnable(): LiveData<Boolean> = submitBtnEnableLiveData

    fun setIdentityCard(realIdentityCard: String) {
        // Only the length is checked, not the characters: 15 or 18 characters is valid, and 16 is
        // not.
        realIdentityCardValidLiveData.value = realIdentityCard.length == 15
                || realIdentityCard.length == 18
        updateSubmitBtnEnable()
    }

    fun setRealNameValid(realName: String) {
        // Accepts 2 to 30 characters: a 2-character name passes, and a 31-character name fails.
        realNameValidLiveData.value = (2 <= realName.length && realName.length < 31)
        updateSubmitBtnEnable()
    }

    suspend fun submit(
        realName: String,
        realIdentityCard: String,
    ): CodesException? {
        // Only CodesException is caught and returned, and null means success; any other exception
        // still propagates to the caller.
        return try {
            appManager.network.gateway.request(
                apiRealNameAuth().apply {
                    this.model.name = realName
                    this.model.idNumber = realIdentityCard
                }
            )
            null
        } catch (e: CodesException) {
            e
        }
    }

}
