/*
 * Reuses the union card behaviour of UnionExpressOneTemplate with a different layout and an
 * adapter built with 19 instead of 18, and logs item clicks under its own tag.
 */
package com.zennora.business.core.natives.express.templete;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zennora.business.core.natives.express.union.UnionExpressAdapter;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.natives.INativeParams;

import java.util.ArrayList;

/**
 * @Description 卡片样式
 */
public class UnionExpressTwoTemplate extends UnionExpressOneTemplate {


    /**
     * A separate tag, because the parent's tag field is final and its value cannot change.
     */
    public final String tag2 = "UnionExpressTwo";

    /**
     * Works like the parent's item click handler except for the log tag; the parent's handler is
     * private, so it cannot be reused here.
     */
    private void onItemClick2(View view, IWifiNative iWifiNative, int position) {
        if (AdLogUtils.check()) {
            AdLogUtils.log(tag2, "click express-union item position:" + position);
        }
        notifyClick(view);
    }

    public UnionExpressTwoTemplate(INativeParams params, ArrayList<IWifiNative> adList) {
        super(params, adList);
    }

    @Override
    public View createView(int viewType) {
        if (context == null) return null;
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_banner_union_two, null, false);
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter() {
        return new UnionExpressAdapter(19, getAds(), params, (view, iWifiNative, position) -> {
            onItemClick2(view, iWifiNative, position);
        });
    }
}
