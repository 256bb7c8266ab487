/*
 * Builds the set of input-panel items for one chat and publishes it, along with panel events,
 * through LiveData. `init` clears the shared `InputItemManager` and adds or removes item types.
 * The choices depend on chat type, AI status, restrictions and config. It then calls
 * `initInputItemList`, which copies the manager's current order into a new list and posts it.
 * `onAiSubscribe` adds the gift item later and re-posts the list. `onInputItemClick` clears that
 * item's new-badge flag before forwarding the click. Every update uses `postValue`, so observers
 * receive values asynchronously on the main thread, and quick successive posts may reach them only
 * as the last one.
 */
package com.jaltabex.lxy.imkit.chat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.imkit.chat.InputItemManager
import com.jaltabex.lxy.imkit.chat.InputItemManager.InputItemType
import com.jaltabex.lxy.imkit.chat.InputItemManager.InputItemType.*

import unnamed.BizTypeChecker
import unnamed.FeatureGate
import unnamed.NewBadgeStore

class ChatInputViewModel : ViewModel() {

    /**
     * Receives true only after a click clears a stored new-badge flag, so the grid can redraw
     * without that badge.
     */
    private val _notifyUpdateInputGrid = MutableLiveData<Boolean>()
    val notifyUpdateInputGrid: LiveData<Boolean> = _notifyUpdateInputGrid

    private val _reset = MutableLiveData<Boolean>()
    val reset: LiveData<Boolean> = _reset

    /**
     * Posted only by `onAiSubscribe`, at the moment the gift item is first added.
     */
    private val _giftEnable = MutableLiveData<Boolean>()
    val giftEnable: LiveData<Boolean> = _giftEnable

    private val _inputItemClick = MutableLiveData<InputItemType>()
    val inputItemClick: LiveData<InputItemType> = _inputItemClick

    /**
     * Snapshot of `InputItemManager`'s items, rebuilt by `initInputItemList` each time the manager
     * changes here.
     */
    private val _inputItemList = MutableLiveData<ArrayList<InputItemType>>()
    val inputItemList: LiveData<ArrayList<InputItemType>> = _inputItemList

    /**
     * Steps run in a fixed order and later steps override earlier ones: the chat-type branches
     * first, then the restricted-chat and file-upload checks. Image, camera and name card are
     * added up front, so the branches below only need to remove them where unsupported.
     */
    fun init(chatItem: ChatItem) {
        InputItemManager.clear()
        InputItemManager.addItem(INPUT_ITEM_IMAGE)
        InputItemManager.addItem(INPUT_ITEM_CAMERA)
        InputItemManager.addItem(INPUT_ITEM_NAME_CARD)
        // With `chatType` 1, the two one-to-one call items are removed and group voice call plus
        // file are offered instead.
        if (chatItem.chatType == 1) {
            InputItemManager.removeItem(INPUT_ITEM_VIDEO_CALL)
            InputItemManager.removeItem(INPUT_ITEM_VOICE_CALL)
            InputItemManager.addItem(INPUT_ITEM_GROUP_VOICE_CALL)
            InputItemManager.addItem(INPUT_ITEM_FILE)
        } else {
            InputItemManager.removeItem(INPUT_ITEM_GROUP_VOICE_CALL)

            // AI chats lose video call and file. Only custom AI chats also lose name card, voice
            // call and group photo. Other AI chats gain voice call.
            if (chatItem.isAiChat()) {
                // AI聊天不支持视频通话
                InputItemManager.removeItem(INPUT_ITEM_VIDEO_CALL)

                if (chatItem.isCustomAiChat()) {
                    InputItemManager.removeItem(INPUT_ITEM_NAME_CARD)
                    InputItemManager.removeItem(INPUT_ITEM_VOICE_CALL)
                    InputItemManager.removeItem(INPUT_ITEM_GROUP_PHOTO)
                } else {
                    // open ai语音
                    InputItemManager.addItem(INPUT_ITEM_VOICE_CALL)
                }

                // AI聊天不支持文件发送
                InputItemManager.removeItem(INPUT_ITEM_FILE)

                // Gift is added here only when the contact supports it; `onAiSubscribe` can add it
                // afterwards.
                if (chatItem.isSupportGift()) {
                    InputItemManager.addItem(INPUT_ITEM_GIFT)
                }
            } else {
                InputItemManager.addItem(INPUT_ITEM_VIDEO_CALL)
                InputItemManager.removeItem(INPUT_ITEM_VOICE_CALL)
                InputItemManager.addItem(INPUT_ITEM_FILE)
            }

            // Group photo depends on `isSupportGroupPhoto` (a config scene) and is never kept for
            // custom AI chats.
            if (chatItem.isSupportGroupPhoto() && !chatItem.isCustomAiChat()) {
                InputItemManager.addItem(INPUT_ITEM_GROUP_PHOTO)
            } else if (chatItem.isCustomAiChat()) {
                InputItemManager.removeItem(INPUT_ITEM_GROUP_PHOTO)
            }
        }

        if (chatItem.chatBizType == 0 || chatItem.chatBizType == 13) {
            if (chatItem.chatType == 0) {
                // 单聊：非自己 → 展示
                if (FeatureGate.isRedPacketPrivateEnabled() &&
                    chatItem.chatId != null &&
                    chatItem.chatId != Global.appManager.account.accountUid) {
                    InputItemManager.addItem(INPUT_ITEM_REDPACKET)
                } else {
                    InputItemManager.removeItem(INPUT_ITEM_REDPACKET)
                }
            } else {
                if (FeatureGate.isRedPacketGroupEnabled()) {
                    InputItemManager.addItem(INPUT_ITEM_REDPACKET)
                } else {
                     InputItemManager.removeItem(INPUT_ITEM_REDPACKET)
                }
            }
        } else {
            InputItemManager.removeItem(INPUT_ITEM_REDPACKET)
        }

        //add转账
        if (FeatureGate.isTransferEnabled() &&
            chatItem.chatType == 0 &&
            chatItem.chatBizType == 0 &&
            chatItem.chatId != null &&
            chatItem.chatId != Global.appManager.account.accountUid) {
            InputItemManager.addItem(INPUT_ITEM_TRANSFER)
        } else {
            InputItemManager.removeItem(INPUT_ITEM_TRANSFER)
        }

        // Restricted chats only offer location among the media/payment items
        if (BizTypeChecker.isRestrictedChat(chatItem)) {
            InputItemManager.addItem(INPUT_ITEM_LOCATION);
            InputItemManager.removeItem(INPUT_ITEM_IMAGE)
            InputItemManager.removeItem(INPUT_ITEM_CAMERA)
            InputItemManager.removeItem(INPUT_ITEM_FILE)
            InputItemManager.removeItem(INPUT_ITEM_VIDEO_CALL)
            InputItemManager.removeItem(INPUT_ITEM_GROUP_VOICE_CALL)
            InputItemManager.removeItem(INPUT_ITEM_NAME_CARD)
            InputItemManager.removeItem(INPUT_ITEM_REDPACKET)
            InputItemManager.removeItem(INPUT_ITEM_TRANSFER)
        }

        // Applied last among the feature checks, so a disabled upload flag strips file even where
        // a branch above added it.
        if (!Global.appManager.sync.config.abConfig.fileUploadEnable) {
            InputItemManager.removeItem(INPUT_ITEM_FILE)
        }

        InputItemManager.removeItem(INPUT_ITEM_REDPACKET)
        InputItemManager.removeItem(INPUT_ITEM_TRANSFER)

        // Publishes the final manager state. Without this call, observers keep the previous chat's
        // list.
        initInputItemList()
    }

    /**
     * Copies by index in the manager's order into a fresh `ArrayList`. Later manager changes
     * therefore do not alter a list already posted.
     */
    fun initInputItemList() {
        val items = ArrayList<InputItemType>()
        val itemCount = InputItemManager.getItemCount()
        for (i in 0 until itemCount) {
            items.add(InputItemManager.getItem(i))
        }
        _inputItemList.postValue(items)
    }

    /**
     * Guarded by `containsItem`, so repeated subscriptions neither add a second gift item nor post
     * `giftEnable` again.
     */
    fun onAiSubscribe(chatItem: ChatItem) {
        if (!InputItemManager.containsItem(INPUT_ITEM_GIFT)) {
            InputItemManager.addItem(INPUT_ITEM_GIFT)
            initInputItemList()

            _giftEnable.postValue(true)
        }
    }

    /**
     * Each badge-carrying type has its own store key. The grid refresh is posted only when that
     * key was actually set, so repeat clicks cause no redraw. The click itself is forwarded
     * afterwards for every type, badged or not.
     */
    fun onInputItemClick(inputItemType: InputItemType) {
        if (inputItemType == INPUT_ITEM_CAMERA) {
            if (NewBadgeStore.hasNewBadge("key_new_camera")) {
                NewBadgeStore.clearNewBadge("key_new_camera")
                _notifyUpdateInputGrid.postValue(true)
            }
        } else if (inputItemType == INPUT_ITEM_NAME_CARD) {
            if (NewBadgeStore.hasNewBadge("key_name_card")) {
                NewBadgeStore.clearNewBadge("key_name_card")
                _notifyUpdateInputGrid.postValue(true)
            }
        } else if (inputItemType == INPUT_ITEM_VIDEO_CALL) {
            if (NewBadgeStore.hasNewBadge("key_video_call")) {
                NewBadgeStore.clearNewBadge("key_video_call")
                _notifyUpdateInputGrid.postValue(true)
            }
        } else if (inputItemType == INPUT_ITEM_VOICE_CALL) {
            if (NewBadgeStore.hasNewBadge("key_voice_call")) {
                NewBadgeStore.clearNewBadge("key_voice_call")
                _notifyUpdateInputGrid.postValue(true)
            }
        } else if (inputItemType == INPUT_ITEM_GROUP_VOICE_CALL) {
            if (NewBadgeStore.hasNewBadge("key_new_group_voice_call")) {
                NewBadgeStore.clearNewBadge("key_new_group_voice_call")
                _notifyUpdateInputGrid.postValue(true)
            }
        } else if (inputItemType == INPUT_ITEM_GIFT) {
            if (NewBadgeStore.hasNewBadge("key_gift")) {
                NewBadgeStore.clearNewBadge("key_gift")
                _notifyUpdateInputGrid.postValue(true)
            }
        } else if (inputItemType == INPUT_ITEM_GROUP_PHOTO) {
            if (NewBadgeStore.hasNewBadge("key_show_group_photo")) {
                NewBadgeStore.clearNewBadge("key_show_group_photo")
                _notifyUpdateInputGrid.postValue(true)
            }
        }
        // Sent after any badge update, so observers can handle the click once the badge state is
        // already cleared.
        _inputItemClick.postValue(inputItemType)
    }

    /**
     * Only signals observers. It does not touch `InputItemManager` or the posted item list.
     */
    fun resetToInit() {
        _reset.postValue(true)
    }

    companion object {
        private const val TAG = "ChatInputViewModel"
    }
}
