package unnamed;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;

/**
 * The answer of an asynchronous user info lookup: the user's info, or null when it could not be
 * had.
 */
public interface UserInfoListener {
    void onUserInfo(ContactInfoItem item);
}
