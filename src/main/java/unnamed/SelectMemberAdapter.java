/*
 * Shows a grid of contact avatars for a select-send screen, one cell per ContactInfoItem, with
 * BaseAdapter supplying count, items and views from the list given at construction. getView reuses
 * recycled cells through a ViewHolder kept in each view's tag, and loads the avatar URL or falls
 * back to a default portrait.
 */
package unnamed;

import com.jaltabex.lxy.imkit.R;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.imkit.chat.SelectSendActivity;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

import java.util.List;

public class SelectMemberAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * Held by reference, so changes to the caller's list appear once the adapter is told its data
     * changed.
     */
    public final List<ContactInfoItem> contacts;

    public SelectMemberAdapter(SelectSendActivity activity, List<ContactInfoItem> contactInfos) {
        this.inflater = LayoutInflater.from(activity);
        this.contacts = contactInfos;
    }

    public int getCount() {
        return this.contacts.size();
    }

    public Object getItem(int position) {
        return this.contacts.get(position);
    }

    public long getItemId(int position) {
        // The position is the id, so ids are not stable if the list is reordered.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A cell is inflated only when there is nothing to recycle, and its holder is attached as
        // the tag so later calls can take it back without findViewById.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.grid_item_select_member, (ViewGroup) null);
            holder.avatar = (KxAvatarView) convertView.findViewById(R.id.portrait);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String avatar = this.contacts.get(position).getIconURL();
        // Both branches set an image, so a recycled cell never keeps the previous contact's
        // avatar; a null or empty URL gets the default portrait.
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoaderManager.getInstance().displayImage(avatar, holder.avatar, ImageDisplayOptions.defaultOptions());
        } else {
            holder.avatar.setImageResource(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait);
        }
        return convertView;
    }

    public static class ViewHolder {
        public KxAvatarView avatar;

        public ViewHolder() {
        }
    }
}
