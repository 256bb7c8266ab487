/*
 * Caches the title, description and progress icon views of one step row so StepListAdapter binds
 * them without repeated lookups. Each is null if the inflated layout lacks that id, which the
 * adapter checks before use.
 */
package com.zennora.business.core.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennora.business.core.view.WfProgressImageView;
import com.zennora.business.fataar.R;

public class UiViewBindingHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView descView;
    public WfProgressImageView iconView;

    public UiViewBindingHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.wf_union_item_title);
        descView = itemView.findViewById(R.id.wf_union_item_desc);
        iconView = itemView.findViewById(R.id.wf_union_icon);
    }
}
