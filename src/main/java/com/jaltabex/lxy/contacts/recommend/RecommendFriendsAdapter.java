package com.jaltabex.lxy.contacts.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltabex.lxy.contact.bean.PhoneContactVo;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the recommended contacts on {@link RecommendFriendsPopActivity}: avatar, name, the
 * recommend text and a checkbox. A tap on a row flips the contact's selection, tells the listener
 * (after the flip) and redraws the rows.
 */
public class RecommendFriendsAdapter extends BaseAdapter {

    public interface OnContactChooseListener {
        void onContactChoose(PhoneContactVo contact);
    }

    private final LayoutInflater inflater;
    private final List<PhoneContactVo> contacts;
    private OnContactChooseListener listener;

    public RecommendFriendsAdapter(Context context, List<PhoneContactVo> contacts) {
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
    }

    public void setOnContactChooseListener(OnContactChooseListener listener) {
        this.listener = listener;
    }

    /** The contacts selected now, in list order; a new list on every call. */
    public List<PhoneContactVo> getSelectedContacts() {
        List<PhoneContactVo> selected = new ArrayList<>();
        for (PhoneContactVo vo : contacts) {
            if (vo.isSelected()) {
                selected.add(vo);
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_reverse_recommend, parent, false);
            holder = new ViewHolder();
            holder.rootView = convertView.findViewById(R.id.root_view);
            holder.portraitView = convertView.findViewById(R.id.fav_portrait);
            holder.nameView = convertView.findViewById(R.id.name);
            holder.recommendView = convertView.findViewById(R.id.recommend_tip);
            holder.selectView = convertView.findViewById(R.id.img_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PhoneContactVo vo = contacts.get(position);
        if (TextUtils.isEmpty(vo.getIconURL())) {
            holder.portraitView.loadAvatarResOnly(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait);
        } else {
            holder.portraitView.loadAvatarUrlOnly(vo.getIconURL());
        }
        // Recycled rows are always rewritten, so no row keeps the previous contact's text.
        holder.nameView.setText(vo.getNickName() == null ? "" : vo.getNickName());
        holder.recommendView.setText(vo.getRecommendText() == null ? "" : vo.getRecommendText());
        holder.selectView.setImageResource(vo.isSelected()
                ? com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_checked
                : com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_unchecked);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vo.setSelected(!vo.isSelected());
                if (listener != null) {
                    listener.onContactChoose(vo);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        View rootView;
        FrameAvatarView portraitView;
        TextView nameView;
        TextView recommendView;
        ImageView selectView;
    }
}
