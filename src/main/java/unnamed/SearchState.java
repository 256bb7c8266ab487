package unnamed;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the group-chat contact search bar shows: the typed query (never null), the chosen contacts
 * and the uid of the contact marked for removal by the delete key.
 */
public class SearchState {
    private String queryText = "";
    private String pendingDeleteUid;
    private final ArrayList<ContactInfoItem> selectedContacts = new ArrayList<>();

    public String getQueryText() {
        return queryText;
    }

    /** null is kept as "". */
    public void setQueryText(String queryText) {
        this.queryText = queryText == null ? "" : queryText;
    }

    public void setPendingDeleteUid(String pendingDeleteUid) {
        this.pendingDeleteUid = pendingDeleteUid;
    }

    /** A copy of the chosen contacts, in the order chosen. */
    public ArrayList<ContactInfoItem> getSelectedContacts() {
        return new ArrayList<>(selectedContacts);
    }

    /** Keeps a copy of contacts; null chooses none. */
    public void setSelectedContacts(List<ContactInfoItem> contacts) {
        selectedContacts.clear();
        if (contacts != null) {
            selectedContacts.addAll(contacts);
        }
    }

    /** The count the search input's width is worked out from: the chosen contacts' number. */
    public int getInputWidth() {
        return selectedContacts.size();
    }
}
