/*
 * Lays out chat members as a grid of five-slot rows for a list view. setMembers copies the given
 * contacts, buildRows wraps each one in a member slot, addSpecialSlots appends add and delete
 * buttons according to the mode and the group's settings, and blank slots pad the last row to
 * five. getView binds each row's slots to the holder's avatar, label, badge and item views,
 * refreshes member details from the contact cache and sends taps to the listener. editMode and
 * showLabels are read only while binding, so a change to either shows on the next getView.
 */
package com.jaltabex.lxy.imkit.groupchat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.bean.GroupInfoItem;
import com.jaltabex.lxy.imkit.R;

import java.util.ArrayList;

import unnamed.RowHolder;

public class ChatMembersAdapter extends BaseAdapter {
    /**
     * Replaced as a whole by setMembers; getCount and getView index into it, so each entry is one
     * list row.
     */
    public ArrayList<MemberRow> rows = new ArrayList<>();
    public ArrayList<ContactInfoItem> members = new ArrayList<>();
    public LayoutInflater inflater;
    public MemberActionListener listener;
    public boolean editMode = false;
    public boolean pendingRefresh = false;
    public int groupMode; // 0-单聊、1-群聊
    public GroupInfoItem groupInfo;
    public boolean showLabels = true;// 是否显示成员的名称
    /**
     * onItemClick fires for a tap on any slot except a member slot with no contact, while
     * onItemLongClick is wired only when the current user owns the group.
     */
    public interface MemberActionListener {
        void onItemClick(MemberSlot slot);

        void onItemLongClick(MemberSlot slot);
    }

    public class MemberRow {
        public ArrayList<MemberSlot> slots = new ArrayList<>();
    }

    public class MemberSlot {
        public ContactInfoItem contact;
        public int type; // 0-普通群成员、1-添加按钮、2-删除按钮、3-空白占位

        public MemberSlot(ContactInfoItem contact, int type) {
            this.contact = contact;
            this.type = type;
        }

        public ContactInfoItem getContact() {
            return contact;
        }

        public int getType() {
            return type;
        }
    }

    public ChatMembersAdapter(Context context, int groupMode, GroupInfoItem groupInfo, MemberActionListener listener) {
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.groupMode = groupMode;
        this.groupInfo = groupInfo;
    }

    /**
     * Appends the button slots after the member slots. In single-chat mode an add slot follows
     * unless the list is empty or the first contact is an AI. In group mode nothing is added when
     * the group's extension type is 1. Otherwise an add slot is added unless invites are off for
     * role type 3 or the group state is non-zero, and a delete slot is added for the owner or role
     * type 2 once there are at least two members.
     */
    public final void addSpecialSlots(ArrayList<MemberSlot> result, ArrayList<ContactInfoItem> members) {
        if (groupMode == 0) {
            if (result.size() > 0 && !result.get(0).getContact().isAi()) {
                result.add(new MemberSlot(null, 1));
            }
        } else if (groupMode == 1) {
            // 群聊模式
            if (groupInfo.getGroupExtTypeFromExtension() == 1) {
                return;
            }
            // The first branch is empty, so matching either condition only means that no add slot
            // is added.
            if ((groupInfo.getInviteSwitch() == 0 && groupInfo.getRoleType() == 3)
                    || groupInfo.getGroupState() != 0) {
            } else {
                result.add(new MemberSlot(null, 1));
            }
            if ((isCurrentUserOwner() || groupInfo.getRoleType() == 2) && members.size() > 1) {
                result.add(new MemberSlot(null, 2));
            }
        }
    }

    /**
     * True only in group mode, with a group set and a known account uid that equals the group
     * owner; single chat always gives false. The uid is read from the app manager on every call,
     * including once per slot in getView.
     */
    public final boolean isCurrentUserOwner() {
        String currentUid = Global.getAppManager().getAccount().getAccountUid();
        if (groupMode == 1 && groupInfo != null && currentUid != null) {
            return currentUid.equals(groupInfo.getGroupOwner());
        }
        return false;
    }

    /**
     * Example: 7 members in group mode with both add and delete slots give 9 slots; 9 % 5 = 4, so
     * one blank slot pads the list to 10, giving two rows of five. The padding keeps the slot
     * count a multiple of five, which lets the inner loop read i + 0..4 without running past the
     * end.
     */
    public final ArrayList<MemberRow> buildRows(ArrayList<ContactInfoItem> members) {
        ArrayList<MemberSlot> slots = new ArrayList<>();
        for (ContactInfoItem contact : members) {
            slots.add(new MemberSlot(contact, 0));
        }
        addSpecialSlots(slots, members);
        int rem = slots.size() % 5;
        int padding = (rem == 0) ? 0 : (5 - rem);
        for (int i = 0; i < padding; i++) {
            slots.add(new MemberSlot(null, 3));
        }
        ArrayList<MemberRow> result = new ArrayList<>();
        for (int i = 0; i < slots.size(); i += 5) {
            MemberRow row = new MemberRow();
            for (int j = 0; j < 5; j++) {
                row.slots.add(slots.get(i + j));
            }
            result.add(row);
        }
        return result;
    }

    /**
     * A null list is ignored and the previous rows stay. The caller's list is copied into members,
     * but the contact objects are shared, and getView writes cached details into them.
     */
    public void setMembers(ArrayList<ContactInfoItem> members) {
        if (members != null) {
            this.members.clear();
            this.members.addAll(members);
            this.rows = buildRows(this.members);
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the flag and does not call notifyDataSetChanged, so the caller must refresh the
     * list before icons and badges change.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored as the view's tag and reused, so a recycled row keeps its bound
        // child views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_members_row_item, null, false);
        }
        RowHolder holder;
        if (convertView.getTag() == null) {
            holder = RowHolder.bind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        MemberRow row = rows.get(position);
        // Slot index i picks the same position in each of the holder's lists, so each list must
        // have at least five entries.
        for (int i = 0; i < row.slots.size(); i++) {
            final MemberSlot slot = row.slots.get(i);
            final ContactInfoItem contact = slot.getContact();
            final int type = slot.getType();
            // Blank slots hide both avatar and label but keep their space, so the grid columns
            // stay aligned.
            if (type == 3) {
                holder.avatars.get(i).setVisibility(View.INVISIBLE);
                holder.labels.get(i).setVisibility(View.INVISIBLE);
            } else if (type == 1) {
                // In edit mode the add and delete buttons hide their icons and leave only the
                // label, if showLabels is on.
                if (editMode) {
                    holder.avatars.get(i).setVisibility(View.INVISIBLE);
                } else {
                    holder.avatars.get(i).setVisibility(View.VISIBLE);
                    holder.avatars.get(i).loadAvatarResOnly(com.jaltabex.lxy.uikit.R.drawable.icon_add_in_chat_info);
                }
                if (showLabels) {
                    holder.labels.get(i).setVisibility(View.VISIBLE);
                    holder.labels.get(i).setText(com.jaltabex.lxy.contacts.R.string.recommend_friend_dialog_message_new_batch_add);
                } else {
                    holder.labels.get(i).setVisibility(View.INVISIBLE);
                }
            } else if (type == 2) {
                if (editMode) {
                    holder.avatars.get(i).setVisibility(View.INVISIBLE);
                } else {
                    holder.avatars.get(i).loadAvatarResOnly(com.jaltabex.lxy.uikit.R.drawable.icon_delete_in_chat_info);
                    holder.avatars.get(i).setVisibility(View.VISIBLE);
                }
                if (showLabels) {
                    holder.labels.get(i).setVisibility(View.VISIBLE);
                    holder.labels.get(i).setText(com.jaltabex.lxy.moments.R.string.delete);
                } else {
                    holder.labels.get(i).setVisibility(View.INVISIBLE);
                }
            } else if (type == 0 && contact != null) {
                holder.avatars.get(i).setVisibility(View.VISIBLE);
                holder.labels.get(i).setVisibility(View.VISIBLE);
                // Cached data overwrites the icon, remark names, pinyin and extension on the
                // slot's own contact object, so the members list sees the update too.
                ContactInfoItem contactInfoCache = Global.getAppManager().getContact().getContactFromCache(contact.getUid());
                if (contactInfoCache != null) {
                    contact.setIconURL(contactInfoCache.getIconURL());
                    contact.setRemarkName(contactInfoCache.getRemarkName());
                    contact.setRemarkAllPinyin(contactInfoCache.getRemarkAllPinyin());
                    contact.setRemarkFirstPinyin(contactInfoCache.getRemarkFirstPinyin());
                    contact.setExt(contactInfoCache.getExt());
                }
                // Falls back to the default portrait when no icon URL is known, so a recycled view
                // is always given a new image.
                if (!TextUtils.isEmpty(contact.getIconURL())) {
                    holder.avatars.get(i).loadAvatarBorder(contact.getIconURL(), contact.getAvatarBorder());
                } else {
                    holder.avatars.get(i).loadAvatarResOnly(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait);
                }
                holder.labels.get(i).setText(contact.getNameForShow());
            }
            // The badge shows in edit mode for any contact whose isGroupOwner() returns 0; button
            // and blank slots have no contact, so they never show it.
            if (editMode && contact != null && contact.isGroupOwner() == 0) {
                holder.badges.get(i).setVisibility(View.VISIBLE);
            } else {
                holder.badges.get(i).setVisibility(View.INVISIBLE);
            }
            // A new listener is set on every bind and replaces the recycled view's earlier one;
            // slot, contact and type are captured as finals for it.
            holder.itemViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (type != 0 || contact != null) {
                            listener.onItemClick(slot);
                        }
                    }
                }
            });
            // 仅群主可长按成员
            if (isCurrentUserOwner()) {
                holder.itemViews.get(i).setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View view) {
                        if (listener != null) {
                            listener.onItemLongClick(slot);
                        }
                        return true;
                    }
                });
            }
        }
        return convertView;
    }
}
