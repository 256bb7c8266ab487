package com.jaltabex.lxy.contacts.userdetail

/**
 * Bundle keys for sending a contact as a name card.
 */
object AddContactsKeys {
    const val NAME_CARD_TYPE = "name_card_type"
    const val NAME_CARD_UID = "name_card_uid"
    const val NAME_CARD_EXID = "name_card_exid"

    /** The card is shared by sending it to one of the user's friends or chats. */
    const val NAME_CARD_SHARE_THROUGH_FRIENDS = 1
}
