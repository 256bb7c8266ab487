package unnamed;

import com.jaltabex.lxy.database.bean.PhoneContactRequest;

import java.util.List;

/**
 * The contact card above the conversation list. cardType: 0 nothing to show, 1 a friend request
 * (request), 2 contact suggestions (request is the first of suggestContacts), 3 dismissed.
 */
public class ContactCardModel {
    public int cardType = 0;
    public PhoneContactRequest request;
    public List<PhoneContactRequest> suggestContacts;
}
