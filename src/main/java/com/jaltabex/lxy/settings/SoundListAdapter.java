package com.jaltabex.lxy.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * The notification sounds to pick from, one checkable row each (the platform's single-choice
 * row): the sound's title, checked when it is the selected one. The list is the caller's and is
 * read as it stands on every bind.
 */
public class SoundListAdapter extends BaseAdapter {

    /** One sound: its title, its ringtone uri as text, and whether it is the chosen one. */
    public class SoundItem {
        public String title;
        public String url;
        public boolean selected;
    }

    private final Context context;
    private final ArrayList<SoundItem> items;

    public SoundListAdapter(Context context, ArrayList<SoundItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        SoundItem item = items.get(position);
        row.setText(item.title);
        row.setChecked(item.selected);
        return row;
    }
}
