package com.velvilor.wallet.home.homepage.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.imageloader.SPEasyImageLoader;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.helper.SPQueryServiceHelper;
import com.velvilor.wallet.home.advert.util.SPAdvertCache;
import com.velvilor.wallet.home.bean.SPHomeImageType;
import com.velvilor.wallet.home.bean.SPSubApp;
import com.velvilor.wallet.home.homepage.bean.SPHomeInfoResp;
import com.velvilor.wallet.home.iface.SPHomeClickListener;
import com.velvilor.wallet.home.manager.SPHomeCatManager;
import com.zaltedex.lxwallet.home.request.LXWHomeInfoReq;

import java.util.ArrayList;
import java.util.List;

/**
 * The entry grid of the wallet home, four to a row, loaded from the home info request. A tap is
 * passed to the click listener with the tag "HomeGridView" and the SPSubApp.
 */
public class SPHomeGridView extends RecyclerView {
    private static final String TAG = "HomeGridView";
    private static final int COLUMNS = 4;

    private final List<SPSubApp> mItems = new ArrayList<>();
    private final List<String> mModules = new ArrayList<>();
    private SPHomeClickListener mClickListener;
    private boolean mUnbound = false;

    public SPHomeGridView(@NonNull Context context) {
        super(context);
        init();
    }

    public SPHomeGridView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SPHomeGridView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        setNestedScrollingEnabled(false);
        setAdapter(new GridAdapter());
    }

    /**
     * Loads the entries. childMode is 1 when the host's child mode is on.
     */
    public void initGridView(int childMode, SPHomeClickListener listener) {
        mClickListener = listener;
        mUnbound = false;
        SPQueryServiceHelper.queryServiceAsync(new LXWHomeInfoReq(), new SPWalletInterface.SPIQueryServiceCallback<SPHomeInfoResp>() {
            @Override
            public void onQueryStart() {
            }

            @Override
            public void onQuerySuccess(SPHomeInfoResp response) {
                if (!mUnbound) {
                    showEntries(response);
                }
            }

            @Override
            public void onQueryFail(SPError error) {
            }
        });
    }

    private void showEntries(SPHomeInfoResp response) {
        mItems.clear();
        mModules.clear();
        if (response != null && response.resultObject != null && response.resultObject.categoryList != null) {
            for (SPHomeInfoResp.Category category : response.resultObject.categoryList) {
                if (category == null || category.subAppList == null) {
                    continue;
                }
                for (SPSubApp subApp : category.subAppList) {
                    if (subApp != null) {
                        mItems.add(subApp);
                        mModules.add(category.categoryName);
                    }
                }
            }
        }
        getAdapter().notifyDataSetChanged();
        for (int i = 0; i < mItems.size(); i++) {
            SPHomeCatManager.homeGridButtonShow(mItems.get(i), i, mModules.get(i));
        }
    }

    /**
     * Drops the click listener and any answer still to come, when the page goes away.
     */
    public void UnbindView() {
        mUnbound = true;
        mClickListener = null;
    }

    /**
     * The icon the entry shows now: the index icon until its first click, the activity icon, or
     * the plain icon (the same choice SPHomeCatManager reports).
     */
    private static String iconOf(SPSubApp subApp) {
        if (SPHomeImageType.INDEX_ICON.getType().equals(subApp.iconShowType)
                && TextUtils.isEmpty(SPAdvertCache.getTime(subApp.id + "home5.0.28"))) {
            return subApp.indexIconUrl;
        }
        if (SPHomeImageType.ACTIVITY_ICON.getType().equals(subApp.iconShowType)) {
            return subApp.activityIconUrl;
        }
        return subApp.iconUrl;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static class ItemHolder extends ViewHolder {
        final ImageView icon;
        final TextView name;

        ItemHolder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }

    private class GridAdapter extends Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(0, dp(12), 0, dp(12));
            ImageView icon = new ImageView(parent.getContext());
            item.addView(icon, new LinearLayout.LayoutParams(dp(32), dp(32)));
            TextView name = new TextView(parent.getContext());
            name.setTextColor(Color.DKGRAY);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setPadding(dp(4), dp(6), dp(4), 0);
            item.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemHolder(item, icon, name);
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemHolder holder, int position) {
            final SPSubApp subApp = mItems.get(position);
            holder.name.setText(subApp.name);
            holder.icon.setImageDrawable(null);
            final String iconUrl = iconOf(subApp);
            holder.icon.setTag(iconUrl);
            if (!TextUtils.isEmpty(iconUrl)) {
                SPEasyImageLoader.getInstance().getImage(iconUrl, new SPEasyImageLoader.IImageCallback() {
                    @Override
                    public void onImageResponse(Object image) {
                        // The holder may have been rebound to another entry meanwhile.
                        if (image instanceof Bitmap && TextUtils.equals(iconUrl, (String) holder.icon.getTag())) {
                            holder.icon.setImageBitmap((Bitmap) image);
                        }
                    }
                });
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getBindingAdapterPosition();
                    if (mClickListener != null && pos != NO_POSITION) {
                        mClickListener.onClick(v, mItems.get(pos), TAG, pos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
