/*
 * Holds one list row and caches the container group that the adapter empties and refills with an
 * ad template's root view on each bind.
 */
package com.zennora.business.core.natives.express.union;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennora.business.fataar.R;

public class ExpressViewHolder extends RecyclerView.ViewHolder {


    public ViewGroup container;

    public ExpressViewHolder(@NonNull View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.wf_union_item_express_union_layout);

    }


}
