package unnamed

import com.jaltabex.lxy.database.bean.PhoneContactRequest

/**
 * The contact card above the conversation list. cardType: 0 nothing to show, 1 a friend request
 * (request), 2 contact suggestions (request is the first of suggestContacts), 3 dismissed.
 */
class ContactCardModel {
    var cardType: Int = 0
    var request: PhoneContactRequest? = null
    var suggestContacts: List<PhoneContactRequest>? = null
}
