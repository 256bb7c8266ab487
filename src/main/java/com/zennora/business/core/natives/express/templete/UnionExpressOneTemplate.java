/*
 * Shows several union ads in one horizontal card with a title and a close button. getAds tops the
 * caller's list up to ExpressUnionUtils.SHOW_COUNT with extra loaded ads, and createAdapter hands
 * that list to a UnionExpressAdapter. renderContent wires the RecyclerView, the close button and
 * item clicks, then reports load success.
 */
package com.zennora.business.core.natives.express.templete;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennora.business.core.natives.express.ExpressAd;
import com.zennora.business.core.natives.express.union.UnionExpressAdapter;
import com.zennora.business.core.utils.ExpressUnionUtils;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.natives.INativeParams;

import java.util.ArrayList;

/**
 * @Description 卡片样式
 */
public class UnionExpressOneTemplate extends ExpressViewTemplate {

    /**
     * Holds the caller's own list, not a copy; getAds appends to it in place.
     */
    public ArrayList<IWifiNative> adList;

    public RecyclerView recyclerView;
    public ImageView closeView;
    public TextView titleView;
    public final String tag = "UnionExpressOne";

    public UnionExpressOneTemplate(INativeParams params, ArrayList<IWifiNative> adList) {
        // The base gets a new ExpressAd, not an ad from the list.
        super(params, new ExpressAd());
        this.adList = adList;
    }

    @Override
    public View createView(int viewType) {
        if (context == null) return null;
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_banner_union_one, null, false);
    }

    @Override
    public ArrayList<IWifiNative> getAds() {
        // Only a non-null list shorter than the show count is topped up, and the shortfall is
        // requested: 2 ads against a count of 5 ask fillAds for 3 more, built from the loaded
        // entries of the list. A null result adds nothing, and a null list is returned as null.
        if (adList != null && adList.size() < ExpressUnionUtils.SHOW_COUNT) {
            int size = adList.size();
            int needAddCount = ExpressUnionUtils.SHOW_COUNT - size;
            if (AdLogUtils.check()) {
                AdLogUtils.log(tag, "请求到 express-union count:" + size + "    需要展示Count:" + ExpressUnionUtils.SHOW_COUNT);
            }
            ArrayList<IWifiNative> adLoadList = ExpressUnionUtils.fillAds(ExpressUnionUtils.collectLoaded(adList), needAddCount, params.getAdSenseId(), AdConfigStatic.getExpressionUnionConfig());
            if (adLoadList != null) {
                adList.addAll(adLoadList);
            }
        }
        return adList;

    }

    @Override
    public void renderContent() {
        // Nothing is wired without an inflated view; the layout must hold the recycler, close and
        // title views.
        if (expressView == null) {
            return;
        }
        recyclerView = expressView.findViewById(R.id.native_express_ad_union_recycle);
        closeView = expressView.findViewById(R.id.native_express_ad_union_close);
        titleView = expressView.findViewById(R.id.native_express_ad_union_text);
        LinearLayoutManager layoutManager = new LinearLayoutManager(expressView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        closeView.setOnClickListener(view -> {
            onCloseClick(view);
        });
        // Load success is reported only after the list, adapter and close handler are in place.
        notifyLoadSuccess(getWifiNative2());
    }

    /**
     * A subclass can override this to change the item style; getAds runs here, so the list is
     * topped up when the adapter is built.
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter() {
        return new UnionExpressAdapter(18, getAds(), params, (view, iWifiNative, position) -> {
            onItemClick(view, iWifiNative, position);
        });
    }

    private void onItemClick(View view, IWifiNative iWifiNative, int position) {
        if (AdLogUtils.check()) {
            AdLogUtils.log(tag, "click express-union item position:" + position);
        }
        notifyClick(view);
    }


    /**
     * Closes through the stored close view rather than the clicked view passed in.
     */
    private void onCloseClick(View view) {
        close(closeView);
    }
}
