package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One row of the group-chat contact search bar (SelectedSearchContactAdapter): the search input,
 * the spacer before the first avatar, or a chosen contact's avatar. With contacts chosen the rows
 * are the spacer, their avatars in order and the search input last; with none, only the initial
 * search row (the bar's placeholder state).
 */
public final class SearchRow {
    /** View types as the adapter reads them: 3 the search input, 4 the spacer, any other an avatar. */
    public static final int TYPE_AVATAR = 1;
    public static final int TYPE_SEARCH = 3;
    public static final int TYPE_SPACER = 4;

    /**
     * Stable ids of the search input (in both its states, so it keeps one holder) and of the
     * spacer, by which the search view and SelectedSearchItemAnimator find them.
     */
    public static final long SEARCH_ROW_ID = Long.MIN_VALUE + 29;
    public static final long SPACER_ROW_ID = Long.MIN_VALUE + 30;

    public static final DiffUtil.ItemCallback<SearchRow> DIFF_CALLBACK = new DiffUtil.ItemCallback<SearchRow>() {
        @Override
        public boolean areItemsTheSame(@NonNull SearchRow oldItem, @NonNull SearchRow newItem) {
            return oldItem.viewType == newItem.viewType && oldItem.stableId == newItem.stableId;
        }

        @Override
        public boolean areContentsTheSame(@NonNull SearchRow oldItem, @NonNull SearchRow newItem) {
            return oldItem.initialSearchRow == newItem.initialSearchRow
                    && TextUtils.equals(oldItem.query, newItem.query)
                    && sameContact(oldItem.contact, newItem.contact);
        }
    };

    private final int viewType;
    private final long stableId;
    private final boolean initialSearchRow;
    private final String query;
    private final ContactInfoItem contact;

    private SearchRow(int viewType, long stableId, boolean initialSearchRow, String query, ContactInfoItem contact) {
        this.viewType = viewType;
        this.stableId = stableId;
        this.initialSearchRow = initialSearchRow;
        this.query = query;
        this.contact = contact;
    }

    /** The spacer, the avatars of contacts and the search input holding query; counts: see createContactRow. */
    public static List<SearchRow> buildRows(List<ContactInfoItem> contacts, String query, Map<String, Integer> counts) {
        if (contacts.isEmpty()) {
            return buildSearchOnlyRows(query);
        }
        List<SearchRow> rows = new ArrayList<>();
        rows.add(new SearchRow(TYPE_SPACER, SPACER_ROW_ID, false, null, null));
        for (ContactInfoItem contact : contacts) {
            String uid = contact == null ? null : contact.getUid();
            Integer count = uid == null ? null : counts.get(uid);
            rows.add(createContactRow(contact, count == null ? 0 : count));
        }
        rows.add(new SearchRow(TYPE_SEARCH, SEARCH_ROW_ID, false, query, null));
        return rows;
    }

    /** The initial search row alone, holding query. */
    public static List<SearchRow> buildSearchOnlyRows(String query) {
        List<SearchRow> rows = new ArrayList<>();
        rows.add(new SearchRow(TYPE_SEARCH, SEARCH_ROW_ID, true, query, null));
        return rows;
    }

    /**
     * The avatar row of contact; its stable id is made of the uid and count, the times the uid was
     * chosen again, so a contact removed and chosen again is a new row. No uid: RecyclerView.NO_ID.
     */
    public static SearchRow createContactRow(ContactInfoItem contact, int count) {
        String uid = contact == null ? null : contact.getUid();
        long id = TextUtils.isEmpty(uid) ? RecyclerView.NO_ID : ((long) uid.hashCode() << 20) ^ count;
        return new SearchRow(TYPE_AVATAR, id, false, null, contact);
    }

    private static boolean sameContact(ContactInfoItem a, ContactInfoItem b) {
        if (a == null || b == null) {
            return a == b;
        }
        return TextUtils.equals(a.getUid(), b.getUid())
                && TextUtils.equals(a.getIconURL(), b.getIconURL())
                && TextUtils.equals(a.getNameForShow(), b.getNameForShow());
    }

    public int getViewType() {
        return viewType;
    }

    public long getStableId() {
        return stableId;
    }

    /** The search input while no contact is chosen (its placeholder shows). */
    public boolean isInitialSearchRow() {
        return initialSearchRow;
    }

    /** The search input after the chosen contacts' avatars. */
    public boolean isSearchRow() {
        return viewType == TYPE_SEARCH && !initialSearchRow;
    }

    public boolean isSpacer() {
        return viewType == TYPE_SPACER;
    }

    public String getQuery() {
        return query;
    }

    public ContactInfoItem getContact() {
        return contact;
    }
}
