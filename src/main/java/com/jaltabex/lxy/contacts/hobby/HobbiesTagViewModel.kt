/*
 * Holds the state of a tag picker where tags are grouped under main tags and the user marks sub
 * tags across all groups. fetchTags loads every group from the gateway, shows the first group's
 * sub tags and gathers every sub tag flagged selected into one list. changeGroup and changeTag
 * rebuild the group and current lists in memory, and changeTag also updates the selected list.
 * submit sends the keys of the selected list back and reports the outcome through the state and
 * toast LiveData. Every update goes through postValue, so values read back afterwards can lag
 * behind what was just posted.
 */
package com.jaltabex.lxy.contacts.hobby

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.ApiUserTagList
import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.ApiUserTagUpdate
import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.UserMainTag
import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.UserSubTag
import com.jaltabex.lxy.api.user.apiUserTagList
import com.jaltabex.lxy.api.user.apiUserTagUpdate
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.launch

class HobbiesTagViewModel : ViewModel() {


    /**
     * One binder per main tag; exactly one is expected to carry isSelected, and redNum holds how
     * many of its sub tags have selected == 1.
     */
    private val _liveHobbiesGroupList = MutableLiveData<List<SelectHobbiesGroupDataBinder>>(listOf())
    val liveHobbiesGroupList: LiveData<List<SelectHobbiesGroupDataBinder>>
        get() = _liveHobbiesGroupList

    /**
     * Sub tags of the group that is currently shown.
     */
    private val _liveCurrentTagList = MutableLiveData<List<UserSubTag>>(listOf())
    val liveCurrentTagList: LiveData<List<UserSubTag>>
        get() = _liveCurrentTagList

    /**
     * Selected sub tags from all groups; submit sends the keys of this list.
     */
    private val _liveSelectedTagList = MutableLiveData<List<UserSubTag>>(listOf())
    val liveSelectedTagList: LiveData<List<UserSubTag>>
        get() = _liveSelectedTagList

    private val _toast = MutableLiveData<String?>()
    val liveToast: LiveData<String?>
        get() = _toast

    private val _state = MutableLiveData(State.LOADING)
    val liveState: LiveData<State>
        get() = _state

    /**
     * Set to true after every changeTag call that passes the limit check, and never reset in this
     * class.
     */
    var hasTagChanged = false

    /**
     * A null list is skipped, so the previously shown sub tags stay in place.
     */
    private fun updateCurrentList(subTag: List<UserSubTag>?) {
        if (subTag != null) {
            _liveCurrentTagList.postValue(subTag)
        }
    }

    /**
     * Works on a copy of the current value; a removal drops every entry whose key equals
     * subTag.key.
     */
    private fun updateSelectTags(subTag: UserSubTag, select: Boolean) {
        // 更新下选中标签
        val list = _liveSelectedTagList.value?.toMutableList() ?: mutableListOf()
        if (select) {
            list.add(subTag)
        } else {
            list.removeIf {
                it.key == subTag.key
            }
        }
        _liveSelectedTagList.postValue(list)
    }


    /**
     * mainKey must match some group's key, otherwise first() below throws NoSuchElementException.
     */
    fun changeGroup(mainKey: String) {
        val list = liveHobbiesGroupList.value?.map {
            SelectHobbiesGroupDataBinder(
                it.original,
                it.redNum,
                it.original.key == mainKey
            )
        } ?: mutableListOf()
        _liveHobbiesGroupList.postValue(list)
        // Reads from the freshly built list rather than the LiveData, because the posted value may
        // not have landed yet.
        val currentList = list.first { it.isSelected }.original
        _liveCurrentTagList.postValue(currentList.subTag)
    }

    // 更换标签
    fun changeTag(subKey: String, select: Boolean) {

        val selectTags = _liveSelectedTagList.value?.toMutableList() ?: mutableListOf()
        // The limit applies only to selecting; with 5 tags already chosen a further select shows
        // the toast and changes nothing, while a deselect still goes through.
        if (select && selectTags.size >= 5) {
            _toast.postValue("最多可添加5个社交标签")
            return
        }

        val hobbiesGroupList = liveHobbiesGroupList.value ?: mutableListOf()
        // Only the selected group is rebuilt; other binders and unmatched sub tags are reused as
        // they are.
        hobbiesGroupList.map {
            if (it.isSelected) {
                val mainTag = UserMainTag().apply {
                    key = it.original.key
                    name = it.original.name
                    iconUrl = it.original.iconUrl
                    subTag = it.original.subTag?.map { tag ->
                        if (tag.key == subKey) {
                            // The matching sub tag is copied with its selected flag set to 1 or 0,
                            // and the selected list is updated from that copy.
                            UserSubTag().apply {
                                key = tag.key
                                name = tag.name
                                desc = tag.desc
                                selected = if (select) 1 else 0
                                // 更新下选中标签
                                updateSelectTags(this, select)
                            }
                        } else {
                            tag
                        }
                    }
                }
                updateCurrentList(mainTag.subTag)
                // redNum is counted again from the new sub tags, e.g. flags 1, 0, 1 give a badge
                // of 2.
                SelectHobbiesGroupDataBinder(
                    mainTag,
                    redNum = mainTag.subTag?.filter { item -> item.selected == 1 }?.size ?: 0,
                    isSelected = it.isSelected
                )
            } else {
                it
            }
        }.also {
            _liveHobbiesGroupList.postValue(it)
            hasTagChanged = true
        }
    }


    // 获取所有标签
    fun fetchTags() {
        // On success the state moves from LOADING to NORMAL; on any exception it moves to ERROR.
        _state.postValue(State.LOADING)
        viewModelScope.launch {
            runCatching {
                val gateway = appManager.network.gateway
                val api = apiUserTagList()
                ioGet {
                    gateway.request(api, ApiUserTagList.Response.Data::class)
                }.model.apply {
                    // The first group starts selected, and its sub tags become the current list.
                    tagDict?.mapIndexedNotNull { index, userMainTag ->
                        SelectHobbiesGroupDataBinder(
                            userMainTag,
                            userMainTag.subTag?.filter { item -> item.selected == 1 }?.size ?: 0,
                            isSelected = index == 0
                        )
                    }?.also { list ->
                        _liveHobbiesGroupList.postValue(list)

                        val selectTags = mutableListOf<UserSubTag>()
                        // Sub tags with selected == 1 are collected from every group, not only the
                        // first.
                        tagDict?.mapIndexed { index, userMainTag ->
                            if (index == 0) {
                                _liveCurrentTagList.postValue(userMainTag.subTag)
                            }
                            userMainTag.subTag?.let { subTag ->
                                selectTags.addAll(subTag.filter { item -> item.selected == 1 })
                            }
                        }
                        _liveSelectedTagList.postValue(selectTags)
                        // NORMAL is posted only when tagDict is non-null, so a null tagDict leaves
                        // the state at LOADING.
                        _state.postValue(State.NORMAL)
                    }
                }
            }.onFailure {
                _toast.postValue(it.message)
                _state.postValue(State.ERROR)
            }
        }
    }

    fun submit() {
        _state.postValue(State.SUBMIT)
        viewModelScope.launch {
            runCatching {
                val gateway = appManager.network.gateway
                val apiUserTagUpdate = apiUserTagUpdate()
                apiUserTagUpdate.apply {
                    // A missing value sends an empty key list.
                    model.subTagKeys = _liveSelectedTagList.value?.map { tag -> tag.key } ?: mutableListOf()
                }
                ioGet {
                    gateway.request(apiUserTagUpdate, ApiUserTagUpdate.Response::class)
                }
            }.onSuccess {
                _toast.postValue("已保存")
                // COMPLETE follows a successful request; a failure returns to NORMAL so the user
                // can submit again.
                _state.postValue(State.COMPLETE)
            }.onFailure {
                _toast.postValue(it.message)
                _state.postValue(State.NORMAL)
            }
        }
    }

    enum class State {
        LOADING,
        ERROR,
        NORMAL,
        SUBMIT,
        COMPLETE
    }
}
