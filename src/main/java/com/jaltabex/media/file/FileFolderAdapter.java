/*
 * Supplies the rows of a folder list, each showing a folder's name with its icon on the left and a
 * check mark only on the row at selectedPosition. Calling setSelectedPosition stores the index and
 * calls notifyDataSetChanged, so the visible rows are bound again and the mark moves. Rows are
 * reused through a ViewHolder kept in each row view's tag.
 */
package com.jaltabex.media.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltabex.lxy.mediakit.R;

import java.util.List;

public class FileFolderAdapter extends BaseAdapter {
    public Context context;
    public List<FileSelectActivity.FolderInfo> folders;
    /**
     * Starts at 0, so the first folder is marked until another position is set; on an empty list
     * no row matches.
     */
    public int selectedPosition = 0;
    
    public FileFolderAdapter(Context context, List<FileSelectActivity.FolderInfo> folders) {
        this.context = context;
        this.folders = folders;
    }
    
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getView for a row.
        return folders != null ? folders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An index outside 0..size-1, or a null list, gives null instead of throwing.
        return (folders != null && position >= 0 && position < folders.size()) ? folders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_file_folder, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.folder_name_text);
            holder.checkedIcon = (ImageView) convertView.findViewById(R.id.folder_picked_image);
            // Keeping the holder in the tag lets a reused row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        FileSelectActivity.FolderInfo folder = folders.get(position);
        holder.nameText.setText(folder.name);
        // 在文字左侧设置文件夹图标
        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(folder.iconResId, 0, 0, 0);
        
        // 选中状态
        if (position == selectedPosition) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    public static class ViewHolder {
        public TextView nameText;
        public ImageView checkedIcon;
    }
}
