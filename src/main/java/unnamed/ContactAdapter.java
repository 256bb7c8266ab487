package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.imkit.search.SearchHighlights;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The contacts of a picker list: avatar, name and, when more than one may be picked, a check mark
 * for the contacts in the selected map (keyed by uid). While searching, the part of a name that
 * matches the text of the search field is marked.
 */
public class ContactAdapter extends BaseAdapter {

    private final Context context;
    private final EditText searchEdit;
    private final boolean single;
    private List<ContactInfoItem> contacts = new ArrayList<>();
    private Map<String, ContactInfoItem> selectedMap;
    private boolean searching;

    public ContactAdapter(Context context, EditText searchEdit, boolean single) {
        this.context = context;
        this.searchEdit = searchEdit;
        this.single = single;
    }

    public void setContacts(List<ContactInfoItem> contacts) {
        this.contacts = contacts == null ? new ArrayList<>() : contacts;
        notifyDataSetChanged();
    }

    public void setSelectedMap(Map<String, ContactInfoItem> selectedMap) {
        this.selectedMap = selectedMap;
        notifyDataSetChanged();
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public ContactInfoItem getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder(context);
            convertView = holder.row;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ContactInfoItem item = getItem(position);
        String name = item.getNameForShow();
        CharSequence shown = name;
        if (searching && searchEdit != null && !TextUtils.isEmpty(searchEdit.getText())) {
            CharSequence marked = SearchHighlights.highlightMatch(0, name, item.getAllPinyin(), item.getFirstPinyin(),
                    searchEdit.getText().toString());
            if (marked != null) {
                shown = marked;
            }
        }
        holder.name.setText(shown);
        ImageLoaderManager.getInstance().displayImage(item.getIconURL(), holder.avatar, ImageDisplayOptions.avatarOptions());
        if (single) {
            holder.check.setVisibility(View.GONE);
        } else {
            holder.check.setVisibility(View.VISIBLE);
            boolean selected = selectedMap != null && selectedMap.containsKey(item.getUid());
            holder.check.setImageResource(selected
                    ? com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_checked
                    : com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_unchecked_small);
        }
        return convertView;
    }

    private static final class Holder {
        final LinearLayout row;
        final ImageView avatar;
        final TextView name;
        final ImageView check;

        Holder(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (15 * density);
            int size = (int) (40 * density);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            avatar = new ImageView(context);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            nameParams.setMarginStart(pad);
            row.addView(name, nameParams);
            check = new ImageView(context);
            row.addView(check, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
