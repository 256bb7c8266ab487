/*
 * Base holder built from a view binding whose root becomes the item view. Subclasses fill it from
 * a bean in bind.
 */
package com.jaltabex.lxy.uikit.listui.list;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public abstract class BaseViewHolder<B extends BaseBean, DB extends ViewBinding, P> extends RecyclerView.ViewHolder {

    protected BaseViewHolder(DB binding) {
        super(binding.getRoot());
    }

    public abstract void bind(B bean, int position);

}
