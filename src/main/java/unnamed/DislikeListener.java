/*
 * Passes a dislike dialog choice to the renderer, with the chosen item's text as the message and
 * the ad bean captured when the dialog was built.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.adkit.bean.FeedAdBean;
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder;

public class DislikeListener implements DialogBuilder.DialogItemClickListener {
    public final FeedAdRenderer renderer;
    public final BaseViewHolder holder;
    public final int position;
    public final FeedAdBean bean;

    public DislikeListener(FeedAdRenderer renderer, BaseViewHolder holder, int position, FeedAdBean bean) {
        this.renderer = renderer;
        this.holder = holder;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onItemClick(DialogBuilder dialog, int index, CharSequence data) {
        int adapterPos = holder.getBindingAdapterPosition();
        // When the holder is no longer bound to an adapter item, the position captured at dialog
        // creation is used instead.
        if (adapterPos == RecyclerView.NO_POSITION) {
            adapterPos = position;
        }
        renderer.onDislikeClick(data.toString(), bean, adapterPos);
    }
}
