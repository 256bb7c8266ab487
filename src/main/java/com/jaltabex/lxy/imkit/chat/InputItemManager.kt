package com.jaltabex.lxy.imkit.chat

/**
 * The items of the chat input's "+" panel for the chat being shown. The chat's view model sets
 * them up when the chat opens (clear, then add and remove per chat type); the panel shows them in
 * the order of InputItemType, whatever the order they were added in.
 */
object InputItemManager {

    enum class InputItemType {
        INPUT_ITEM_IMAGE,
        INPUT_ITEM_CAMERA,
        INPUT_ITEM_VIDEO_CALL,
        INPUT_ITEM_VOICE_CALL,
        INPUT_ITEM_GROUP_VOICE_CALL,
        INPUT_ITEM_GIFT,
        INPUT_ITEM_GROUP_PHOTO,
        INPUT_ITEM_REDPACKET,
        INPUT_ITEM_TRANSFER,
        INPUT_ITEM_NAME_CARD,
        INPUT_ITEM_LOCATION,
        INPUT_ITEM_FILE,
    }

    private val items = sortedSetOf<InputItemType>()

    @Synchronized
    fun clear() {
        items.clear()
    }

    @Synchronized
    fun addItem(type: InputItemType) {
        items.add(type)
    }

    @Synchronized
    fun removeItem(type: InputItemType) {
        items.remove(type)
    }

    @Synchronized
    fun containsItem(type: InputItemType): Boolean = items.contains(type)

    /** Whether the panel offers this item for the current chat. */
    fun isInputItemEnabled(type: InputItemType): Boolean = containsItem(type)

    @Synchronized
    fun getItemCount(): Int = items.size

    @Synchronized
    fun getItem(index: Int): InputItemType = items.elementAt(index)
}
