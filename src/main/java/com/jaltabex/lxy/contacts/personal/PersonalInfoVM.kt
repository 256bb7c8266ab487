/*
 * Holds the signed-in user's own profile for a personal-info screen and exposes it through
 * LiveData. init posts the local self contact item and then fetches the server profile on the IO
 * dispatcher; that fetch stores the init time and privacy config in preferences, posts the tag
 * names and inserts the profile into the contact provider. Birth and gender changes post LOADING,
 * send a UserUpdate, trigger a main-process sync, toast any error and then post NORMAL. The update
 * methods post a copy of the current item with one field changed.
 */
package com.jaltabex.lxy.contacts.personal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserProfile
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserUpdate
import com.jaltabex.lxy.api.user.UserUpdate
import com.jaltabex.lxy.api.user.apiUserProfile
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.utils.ContactsDaoUtils
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.ioGet

import unnamed.ContactProviderUris
import unnamed.UidKeyUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 个人信息管理
 */
class PersonalInfoVM : ViewModel() {
	/**
	 * Carries error messages from the update requests and the gender success text.
	 */
	internal val _toast: MutableLiveData<String> = MutableLiveData()
	val liveToast: LiveData<String> = _toast
	internal val _state: MutableLiveData<State> = MutableLiveData()
	val liveState: LiveData<State> = _state
	private val _liveSelfContactInfo = MutableLiveData<ContactInfoItem>()
	val liceSelfContactInfo: LiveData<ContactInfoItem> = _liveSelfContactInfo

	private val _liveSelectedTagList = MutableLiveData<List<String>>(emptyList())
	val liveSelectedTagList: LiveData<List<String>> = _liveSelectedTagList


	/**
	 * Any exception stays inside runCatching, so this fetch posts no toast or state, and its
	 * returned data is not used.
	 */
	private fun requestGetPersonalInfo() {
		viewModelScope.launch {
			withContext(Dispatchers.IO) {
				runCatching {
					val gateway = getAppManager().network.gateway
					val api = apiUserProfile()
					val response = ioGet { gateway.request(api, ApiUserProfile.Response.Data::class) }
					val data = response.model

					SPUtil.saveValue(SPUtil.SCENE.CONTACT, UidKeyUtils.appendUid("key_inited_time"), data.initedTime)
					SPUtil.saveValue(SPUtil.SCENE.CONTACT, SPUtil.getPrivacyConfigKey(), data.privacyConfig)

					val userTagList = data.userTagList
					// The tag list is replaced only when the server sends one; otherwise it keeps
					// its last value, which starts empty.
					if (userTagList != null) {
						_liveSelectedTagList.postValue(userTagList.map { it.name })
					}

					val values = ContactsDaoUtils.toContentValues(data)
					// The contact provider insert runs only when the conversion yields values.
					if (values != null) {
						getAppShared().application.contentResolver.insert(ContactProviderUris.CONTENT_URI, values)
					}
					data
				}
			}
		}
	}

	fun init() {
		// With no local self item, this returns early and the server fetch does not run.
		val contactInfoItem = getAppManager().contact.getSelfContactItemInfo() ?: return
		_liveSelfContactInfo.postValue(contactInfoItem)

		requestGetPersonalInfo()
	}

	fun onContactChange() {
		val contactInfoItem = getAppManager().contact.getSelfContactItemInfo() ?: return
		_liveSelfContactInfo.postValue(contactInfoItem)
	}

	fun requestChangeBirth(birth: String) {
		viewModelScope.launch {
			withContext(Dispatchers.IO) {
				_state.postValue(State.LOADING)
				runCatching {
					// Slashes become dashes, so "1990/05/01" is sent as "1990-05-01".
					val date = birth.replace(Regex("/"), "-")
					val gateway = getAppManager().network.gateway
					val api = UserUpdate().apply {
						model.birthday = date
					}
					ioGet { gateway.request(api, ApiUserUpdate.Response::class) }

					// Runs only when the request did not throw.
					getAppManager().sync.syncOnMainProcess(true)
				}.onFailure {
					_toast.postValue(it.message)
				}
				// Posted after success or failure, so the loading state always ends.
				_state.postValue(State.NORMAL)
			}
		}
	}

	fun requestChangeGender(gender: Int) {
		// An unchanged gender sends no request; before init the value is null, so any gender
		// proceeds.
		if (gender == _liveSelfContactInfo.value?.gender) {
			return
		}

		viewModelScope.launch {
			withContext(Dispatchers.IO) {
				_state.postValue(State.LOADING)
				runCatching {
					val gateway = getAppManager().network.gateway
					val api = UserUpdate().apply {
						model.sex = gender
					}
					ioGet { gateway.request(api, ApiUserUpdate.Response::class) }

					getAppManager().sync.syncOnMainProcess(true)

					_toast.postValue(getAppShared().application.resources.getString(R.string.settings_gender_success))
				}.onFailure {
					_toast.postValue(it.message)
				}
				_state.postValue(State.NORMAL)
			}
		}
	}

	fun updateAccount(account: String) {
		// Does nothing until an item exists; because postValue is asynchronous, reading value
		// right after this still returns the old item.
		_liveSelfContactInfo.value?.let {
			_liveSelfContactInfo.postValue(it.copy(account = account))
		}
	}

	fun updateHobby(list: List<String>) {
		_liveSelectedTagList.postValue(list)
	}

	fun updateNickName(nickName: String) {
		_liveSelfContactInfo.value?.let {
			_liveSelfContactInfo.postValue(it.copy(nickName = nickName))
		}
	}

	fun updateSignature(signature: String) {
		_liveSelfContactInfo.value?.let {
			_liveSelfContactInfo.postValue(it.copy(signature = signature))
		}
	}

	enum class State {
		LOADING, //异步发送中
		NORMAL
	}
}
