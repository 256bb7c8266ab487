/*
 * Declares the base RecyclerView holder that feed ad rows share, plus an empty variant and an
 * express variant. The base holder only stores view references. Subclasses such as the moment and
 * nearby holders fill the shared fields in their own constructors.
 */
package com.jaltabex.lxy.adkit.view.feed.feedviewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.adkit.R;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;

public class DefaultAdViewHolder {

    /**
     * Shared fields start null and are set by each subclass constructor; any field a subclass does
     * not look up stays null.
     */
    public static abstract class AdViewHolder extends BaseRecyclerViewHolder<Object> {

	    public TextView descText;

        public TextView titleText;

        public TextView sourceText;

        public ImageView icon;

        public ImageView adLogo;    // 广告图标

        public ImageView dislikeButton;

        public TextView creativeButton;

        public RelativeLayout ttAdLogo;

	    public LinearLayout appInfo;

	    public TextView appName;

	    public TextView authorName;

	    public TextView packageSize;

	    public TextView permissionsUrl;

	    public TextView permissionsContent;

	    public TextView privacyAgreement;

	    public TextView versionName;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
        }

	    /**
	     * Does nothing, so no model is ever bound through this holder.
	     */
	    @Override
	    public void onBindData(Object model, int position) {

	    }
    }

	/**
	 * Looks up no views, so every inherited field stays null.
	 */
	public static class EmptyViewHolder extends AdViewHolder {

		public EmptyViewHolder(@NonNull View itemView) {
			super(itemView);
		}
	}

	public static class ExpressViewHolder extends AdViewHolder {

        public FrameLayout expressContainer;

        public ExpressViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only this container is looked up; the text, icon and app-info fields inherited from
            // AdViewHolder stay null.
            expressContainer = itemView.findViewById(R.id.iv_listitem_express);
        }
    }

}
