package unnamed;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.imkit.chat.ChatterAdapter;

/**
 * What the chat screen offers the message view adapters: the listeners for taps on messages and
 * links, the sender of a message and the screen's progress indicator.
 */
public interface DataProvider {
    /** Long press and double tap on a message. */
    ChatterAdapter.ChatItemListener getItemListener();

    /** Same listener as getItemListener: the long press on a message opens its menu. */
    ChatterAdapter.ChatItemListener getLongClickHandler();

    ChatterAdapter.ChatItemLinkListener getLinkListener();

    /** The contact who sent a message: the logged-in user for sent ones, else the sender. */
    ContactInfoItem getContactInfo(String from, boolean isSend);

    ProgressHandler getProgress();

    interface ProgressHandler {
        void showProgress();

        void hideProgress();
    }
}
