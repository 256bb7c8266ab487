package unnamed;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.im.ThreadBizType;

/**
 * Kinds of chat partner, read from a contact's biz type and profile.
 */
public final class MessageTypeResolver {

    private MessageTypeResolver() {
    }

    /**
     * The common chat scene (biz type 0, a plain message thread), as opposed to the stranger,
     * nearby, match and other business scenes.
     */
    public static boolean isPublicAccount(int bizType) {
        return bizType == ThreadBizType.THREAD_BIZ_TYPE_MESSAGE;
    }

    /**
     * An AI (robot) contact other than a custom AI, which the profile page's menus treat apart
     * (after the robot check).
     */
    public static boolean isRobot(ContactInfoItem item) {
        return item != null && item.isAi() && !item.isCustomAi();
    }
}
