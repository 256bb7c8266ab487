/*
 * Shows a list of native ads in a RecyclerView, each row built from an express template chosen by
 * one adapter-wide ad type. The constructor saves the ad sense id for that ad type through
 * ExpressUnionUtils. onCreateViewHolder inflates one shared container layout. bindHolder then
 * reports a show, builds the template, forwards its clicks to the caller's ExpressItemListener and
 * swaps its root view into the row container. The items list is kept as the caller's own
 * reference, not a copy.
 */
package com.zennora.business.core.natives.express.union;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennora.business.core.natives.express.templete.BaseNativeExpressTemplate;
import com.zennora.business.core.natives.express.templete.InteractionExpressTemplate;
import com.zennora.business.core.natives.express.templete.InteractionExpressTemplate2;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.utils.ExpressUnionUtils;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.natives.INativeParams;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;

import java.util.List;

/**
 * 聚合模板适配器
 */
public class UnionExpressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "UnionExpressAdapter";
    public final List<IWifiNative> items;
    public final ExpressItemListener listener;
    /**
     * Selects the template class for every row: 18 and 19 map to the two interaction templates,
     * and any other value yields no template, so bind adds nothing to the row.
     */
    public int adType;

    public INativeParams nativeParams;

    public UnionExpressAdapter(int adType, List<IWifiNative> items, INativeParams adParams, ExpressItemListener listener) {
        this.nativeParams = adParams;
        this.items = items;
        this.listener = listener;
        this.adType = adType;
        // A null params object saves an empty ad sense id rather than skipping the save.
        String adSenseId = nativeParams == null ? "" : nativeParams.getAdSenseId();
        ExpressUnionUtils.saveAdSenseId(adType, adSenseId);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 直播广告使用单独的类型
        IWifiNative wifiNative = items.get(position);
        // A null entry falls back to the default view type, which is 0 for RecyclerView.Adapter.
        if (wifiNative == null) {
            return super.getItemViewType(position);
        }
        if (wifiNative.isLivingAD()) {
            return 10;
        }
        // The returned type is not read by onCreateViewHolder, which inflates the same layout for
        // every type.
        return wifiNative.getInteractionType();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards against a null or empty list; the cast below assumes every holder came from
        // onCreateViewHolder.
        if (items != null && !items.isEmpty()) {
            final IWifiNative t = items.get(position);
            ExpressViewHolder expressViewHolder = (ExpressViewHolder) holder;
            bindHolder(expressViewHolder, t);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wf_union_item_union_express_container, parent, false);
        return new ExpressViewHolder(view);
    }

    /**
     * 绑定样式及事件
     *
     * @param holder   条目容器
     * @param nativeAd 广告数据
     */
    private void bindHolder(ExpressViewHolder holder, final IWifiNative nativeAd) {
        if (nativeAd == null) {
            return;
        }

        int interactionType;

        // Same rule as getItemViewType: live ads are treated as interaction type 10, and that
        // value is what the template receives.
        if (nativeAd.isLivingAD()) {
            interactionType = 10;
        } else {
            interactionType = nativeAd.getInteractionType();
        }

        // Show events are reported on every bind of an AbstractAds item whose type is not 12, so
        // binding the same row again reports again.
        if (nativeAd instanceof AbstractAds) {
            if (interactionType != 12) {
                AbstractAds abstractAds = (AbstractAds) nativeAd;
                AdEventReporter.reportShowTrigger(abstractAds);
                AdEventReporter.reportShow(abstractAds);
            }
        }


        BaseNativeExpressTemplate expressTemplate = createTemplate(adType, nativeAd, interactionType);

        if (expressTemplate != null) {
            // Only onClick is acted on; it forwards the row container and the ad to the caller
            // with event type -1.
            expressTemplate.setExpressListener(new WfNativeExpressLoadListener() {
                @Override
                public void onLoad(IWifiNative nativeExpressAd) {

                }

                @Override
                public void onLoadFailed(String errorCode, String errorMessage) {

                }

                @Override
                public void onShow(View view) {

                }

                @Override
                public void onShowFail(View view) {

                }

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemAction(holder.container, nativeAd, -1);
                    }
                }

                @Override
                public void onClose(View view) {

                }
            });

            // Old child views are removed first because holders are recycled across positions;
            // without this a reused row would stack templates.
            if (holder.container != null) {
                holder.container.removeAllViews();
                holder.container.addView(expressTemplate.getRootView());
            }

        }
    }

    /**
     * Builds a new template on each call from the adapter's shared nativeParams, the item and its
     * resolved interaction type; returns null for any adType other than 18 or 19.
     */
    private BaseNativeExpressTemplate createTemplate(int adType, IWifiNative iWifiNative, int interactionType) {
        BaseNativeExpressTemplate targetTemplate = null;
        switch (adType) {
            case 18:
                targetTemplate = new InteractionExpressTemplate(nativeParams, iWifiNative, interactionType);
                break;
            case 19:
                targetTemplate = new InteractionExpressTemplate2(nativeParams, iWifiNative, interactionType);
                break;
        }

        return targetTemplate;
    }

    public interface ExpressItemListener {
        /**
         * 点击事件
         *
         * @param sourceView 条目容器
         * @param nativeAd   广告数据
         * @param eventType  事件类型
         */
        void onItemAction(View sourceView, IWifiNative nativeAd, int eventType);
    }
}
