/*
 * Holds the agreement checkbox state as LiveData that starts false.
 */
package com.jaltabex.lxy.settings.realname

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RealNameAgreementViewModel : ViewModel() {

    private var agreementSelectedLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    val agreementSelected: LiveData<Boolean>
        get() = agreementSelectedLiveData

    fun setAgreementSelected(agreement: Boolean) {
        // postValue delivers the value later on the main thread, not immediately.
        agreementSelectedLiveData.postValue(agreement)
    }

}
