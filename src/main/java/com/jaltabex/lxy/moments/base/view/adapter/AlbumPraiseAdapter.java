/*
 * Shows a row of avatars, one per `Comment`, in a `RecyclerView`. Each avatar is found in the
 * contact cache by the comment's sender uid. A tap on an avatar hands that uid to the
 * `PraiseClickListener`. `setData` swaps the list without notifying the adapter, so callers must
 * trigger the refresh themselves.
 */
package com.jaltabex.lxy.moments.base.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.feeddetail.full.MomentsDetailFullActivity;
import com.jaltabex.lxy.moments.model.Comment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageDisplayer;
import unnamed.ImageOptionsFactory;

public class AlbumPraiseAdapter extends RecyclerView.Adapter<AlbumPraiseAdapter.PraiseViewHolder> {

    public List<Comment> comments = new ArrayList<>();
    public LayoutInflater inflater = null;
    /**
     * Read at tap time, not at bind time, so a listener set after items are bound still receives
     * clicks.
     */
    public MomentsDetailFullActivity.PraiseClickListener praiseClickListener;

    public void setPraiseClickListener(MomentsDetailFullActivity.PraiseClickListener praiseClickListener) {
        this.praiseClickListener = praiseClickListener;
    }

    public AlbumPraiseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setData(List<Comment> comments) {
        // Null or empty input leaves the previous list in place, so this method cannot clear the
        // row.
        if (comments == null || comments.size() <= 0) {
            return;
        }
        // Stores the caller's list itself, so later changes to that list change `getItemCount` and
        // binding.
        this.comments = comments;
    }

    @Override
    public void onBindViewHolder(@NonNull PraiseViewHolder holder, int position) {
        Comment comment = comments.get(position);
        String fromUid = comment.getFromUid();

        // Only the cache is consulted. On a miss the drawable is cleared so that a recycled holder
        // does not keep the previous row's avatar.
        ContactInfoItem contactFromCache = Global.getAppManager().getContact().getContactFromCache(fromUid);
        if (contactFromCache != null){
            ImageDisplayer.getInstance().display(contactFromCache.getIconURL(), holder.avatar, ImageOptionsFactory.avatarOptions());
        } else {
            holder.avatar.setImageDrawable(null);
        }
        // The uid reported on tap is the one of the comment this item was bound to.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comments!=null) {
                    // `fromUid` is captured when the item is bound, so rebinding replaces the
                    // listener with one carrying the new uid.
                    String uid = fromUid;
                    if (praiseClickListener!=null) {
                        praiseClickListener.onPraiseClick(uid);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public PraiseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the `layout_*` attributes of the inflated root are not applied.
        View view = inflater.inflate(R.layout.album_praise_recycler, null);
        PraiseViewHolder viewHolder = new PraiseViewHolder(view);
        return viewHolder;
    }

    public class PraiseViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public ImageView badgeView;
        public int position;
        public PraiseViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.imageView);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
