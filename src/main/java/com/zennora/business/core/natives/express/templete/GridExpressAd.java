/*
 * Shows a fixed number of ads as a four-column grid inside an exit-dialog layout, and reports the
 * group as one express ad. renderContent finds the RecyclerView and wraps each incoming ad in an
 * ExitDialogExpressTemplate. Each template gets a listener that records load results in
 * loadedCount and renderedCount. Once every ad has reported, checkAllLoaded requires all of them
 * to have succeeded; renderGrid then places each ad's express view in a GridAdapter and signals
 * success. A wrong ad count, template count or view count ends in notifyLoadFailed, and show and
 * per-ad clicks send exit-dialog events built from the templates' app and package names.
 */
package com.zennora.business.core.natives.express.templete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.natives.express.BaseExpressAd;
import com.zennora.business.core.natives.express.ExpressAd;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.utils.ExpressUnionUtils;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.utils.DimenUtils;
import com.zennora.business.potocol.sdk.base.utils.ExpressUnionConfig;
import com.zennora.business.potocol.sdk.natives.INativeParams;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宫格广告组
 */
public class GridExpressAd extends ExpressViewTemplate {
    /**
     * Set by renderContent from the inflated layout; renderGrid does nothing while it is null.
     */
    public RecyclerView recyclerView;
    /**
     * Ads supplied by the caller; getAds hands them out only when their count equals
     * expectedAdCount, and renderGrid takes the grid cell views from them.
     */
    public ArrayList<IWifiNative> nativeAds;
    /**
     * One ExitDialogExpressTemplate per non-null ad, built in loadExpressAds and used for
     * listeners and report payloads; it stays null if loading never reached that point.
     */
    public ArrayList<BaseExpressAd> expressAds;
    public ExpressUnionConfig unionConfig;
    /**
     * Defaults to 4 and is replaced from the union config when params are present; every count
     * check in this class compares against it.
     */
    public int expectedAdCount = 4;
    /**
     * Counts every finished load, whether it succeeded or failed, while renderedCount counts only
     * successes; checkAllLoaded compares both with expectedAdCount.
     */
    public int loadedCount = 0;
    public int renderedCount = 0;

    public GridExpressAd(INativeParams params, ArrayList<IWifiNative> ads) {
        // A fresh ExpressAd is passed to the parent as this group's own native ad.
        super(params, new ExpressAd());
        this.nativeAds = ads;
        if(params != null) {
            unionConfig = ExpressUnionUtils.getExpressUnionConfig(params);
            // The config is passed to ExpressUnionUtils together with 4 and 8, and the result
            // becomes the grid size.
            expectedAdCount = ExpressUnionUtils.getUnionAdCount(unionConfig, 4, 8);
        }
    }

    @Override
    public View createView(int fromId) {
        // resolveContext falls back to the application context, so this returns null only when
        // both contexts are missing.
        Context context = resolveContext();
        if(context == null){
            return null;
        }
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_exit_dialog, null, false);
    }

    @Override
    public void renderContent() {
        // Needs createView to have produced expressView first; without it nothing happens and no
        // failure is signalled.
        if( expressView == null){
            return;
        }
        recyclerView = expressView.findViewById(R.id.native_express_ad_rv);
        if(recyclerView == null){
            notifyLoadFailed(0, "container is null");
            return;
        }
        loadExpressAds();
    }

    @Override
    public void show(View rootView) {
        // The show event lists every template in expressAds. If loading stopped before they were
        // built, the list is null and the payload carries only the request id and extra info.
        super.show(rootView);
        IWifiNative wifiNative = getWifiNative2();
        if(wifiNative instanceof ExpressAd){
            String originRequestId = getOriginRequestId();
            HashMap<String, Object> extraInfo = ((ExpressAd) wifiNative).getExtraInfo();
            INativeParams mParams = params;
            reportExpressList(originRequestId, extraInfo, mParams, expressAds);
        }
    }

    /**
     * Builds one template per ad and attaches the counting listener; the outcome arrives later
     * through the listener callbacks, not from this method.
     */
    private void loadExpressAds() {
        List<IWifiNative> ads = getAds();
        if(ads == null || ads.isEmpty()) {
            notifyLoadFailed(0, "adList is empty");
            return;
        }
        expressAds = new ArrayList<>();
        for (IWifiNative nativeAd : ads) {
            // Null entries are skipped rather than wrapped. For example, four ads with one null
            // yield three templates, and the size check below fails.
            if(nativeAd == null){
                continue;
            }
            ExitDialogExpressTemplate expressAd = new ExitDialogExpressTemplate(params, nativeAd, nativeAd.getInteractionType());
            expressAds.add(expressAd);
        }

        if(expressAds.size() != expectedAdCount){
            notifyLoadFailed(0, "adList not meet the conditions");
            return;
        }

        for (BaseExpressAd expressAd : expressAds){
            // Each template carries the group's request id, so click reports made from its
            // listener use the same id as the show report.
            expressAd.setOriginRequestId(getOriginRequestId());
            expressAd.setExpressListener(new WfNativeExpressLoadListener(){
                @Override
                public void onShow(View view){
                }

                @Override
                public void onClick(View view){
                    // The click is forwarded as a click on the whole group before the single-ad
                    // click report is sent.
                    notifyClick(view);
                    IWifiNative wifiNative = getWifiNative2();
                    if(wifiNative instanceof ExpressAd){
                        String originRequestId = expressAd.getOriginRequestId();
                        HashMap<String, Object> extraInfo = ((ExpressAd) wifiNative).getExtraInfo();
                        INativeParams mParams = params;
                        reportExpressAd(originRequestId, extraInfo, mParams, expressAd);
                    }
                }

                @Override
                public void onClose(View view){
                }

                @Override
                public void onShowFail(View view){
                }

                @Override
                public void onLoad(IWifiNative wifiNative){
                    // A success advances both counters, while a failure below advances only
                    // loadedCount. With 8 expected ads, 7 successes and 1 failure reach
                    // loadedCount 8 but renderedCount 7, and checkAllLoaded reports failure.
                    loadedCount++;
                    renderedCount++;
                    checkAllLoaded();
                }

                @Override
                public void onLoadFailed(String errorCode, String errorMsg){
                    loadedCount++;
                    checkAllLoaded();
                }
            });
        }
    }

    @Override
    public ArrayList<IWifiNative> getAds(){
        // Returns null unless the list holds exactly expectedAdCount entries, and loadExpressAds
        // treats null as an empty list. Null entries still count toward that size.
        if(nativeAds == null || nativeAds.isEmpty()){
            return null;
        }
        if(nativeAds.size() != expectedAdCount){
            return null;
        }
        return nativeAds;
    }

    public void checkAllLoaded(){
        // Does nothing until every ad has reported, then renders only if all of them reported
        // success.
        if(loadedCount != expectedAdCount){
            return;
        }
        if(renderedCount != expectedAdCount){
            notifyLoadFailed(0, "render success ad not reach");
            return;
        }
        renderGrid();
    }

    private void renderGrid() {
        if(nativeAds == null || recyclerView == null){
            return;
        }
        // Cells are built from each ad's own express view in nativeAds order, not from the wrapper
        // templates.
        ArrayList<View> list = new ArrayList<>();
        // 遍历每个广告，设置view
        for (IWifiNative ad : nativeAds) {
            if(ad == null) {
                continue;
            }
            View view = ad.getExpressView(resolveContext());
            if(view == null) {
                continue;
            }
            list.add(view);
        }
        //广告是否满足条件
        if(list.size() != expectedAdCount) {
            notifyLoadFailed(0, "expressView not meet the conditions");
            return;
        }
        // Four ads or fewer fill a single row of the four-column grid, so the list gets a 9dp top
        // and bottom margin. Larger grids, such as 8 ads in two rows, keep the layout's own
        // margins.
        if(expectedAdCount <= 4){
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            if(params instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                int margin = DimenUtils.dp2px(resolveContext(),9 / 1.0f);
                marginLayoutParams.topMargin = margin;
                marginLayoutParams.bottomMargin = margin;
                recyclerView.setLayoutParams(params);
            }
        }
        GridLayoutManager layoutManager = new GridLayoutManager(resolveContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        GridAdapter adapter = new GridAdapter(list);
        recyclerView.setAdapter(adapter);
        IWifiNative wifiNative = getWifiNative2();
        // The group ad receives the full native list before success is signalled.
        if(wifiNative instanceof ExpressAd){
            ((ExpressAd)wifiNative).setNativeList(nativeAds);
        }
        notifyLoadSuccess(wifiNative);
    }

    /**
     * Sends one show event describing every template in the list.
     */
    public void reportExpressList(String originRequestId, HashMap<String, Object> extraInfo,INativeParams param, List<BaseExpressAd> list) {
        Map<String,Object> props = buildReportMap(originRequestId,extraInfo,list);
        AdEventReporter.reportExitDialogShow(param,props);
    }

    /**
     * Wraps the clicked template in a one-element list, so the click payload has the same shape as
     * the show payload.
     */
    public void reportExpressAd(String originRequestId, HashMap<String, Object> extraInfo,INativeParams param, BaseExpressAd ad) {
        if(ad == null){
            return;
        }
        ArrayList<BaseExpressAd> list = new ArrayList<>();
        list.add(ad);
        Map<String,Object> props = buildReportMap(originRequestId,extraInfo,list);
        AdEventReporter.reportExitDialogClick(param,props);
    }

    /**
     * Puts originalRequestId first, then every extraInfo entry (an extraInfo key of the same name
     * overwrites the request id). Last comes unionAdInfo, a JSON array string with app_name,
     * pkg_name and isAd for each non-null template. A failure while building the JSON is printed,
     * and the map built so far is still returned.
     */
    private Map<String,Object> buildReportMap(String originRequestId, HashMap<String, Object> extraInfo , List<BaseExpressAd> list){
        Map<String,Object> props = new HashMap<>();
        try{
            props.put("originalRequestId",originRequestId);
            if(extraInfo != null && !extraInfo.isEmpty()){
                props.putAll(extraInfo);
            }
            if(list != null && !list.isEmpty()){
                JSONArray jsonArray = new JSONArray();
                for (BaseExpressAd ad : list){
                    if(ad == null){
                        continue;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("app_name",ad.getAppName());
                    jsonObject.put("pkg_name",ad.getPackageName());
                    jsonObject.put("isAd",ad.isAvailable());
                    jsonArray.put(jsonObject);
                }
                props.put("unionAdInfo",jsonArray.toString());
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return props;
    }

    private Context resolveContext() {
        // Stores the application context in the inherited context field the first time it is
        // missing, so later calls reuse it.
        if(context == null){
            context = TCoreApp.sContext;
        }
        return context;
    }

    /**
     * Each cell is an empty FrameLayout, and the prepared ad view is added to it on bind; the item
     * count is the number of prepared views.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridViewHolder> {
        public List<View> views;

        /**
         * @param list 要创建的view集合
         */
        public GridAdapter(List<View> list) {
            views = list;
        }

        /**
         * 创建view 返回自定义的viewHolder
         */
        @NonNull
        @Override
        public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //创建根View
            FrameLayout itemView = new FrameLayout(resolveContext());
            //返回自定义的viewHolder
            return new GridViewHolder(itemView);
        }

        /**
         * view的个数
         */
        @Override
        public int getItemCount() {
            if(views != null){
                return views.size();
            }
            return 0;
        }

        /**
         * 绘制view
         */
        @Override
        public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
            //根View
            View rootView = holder.itemView;
            // Positions past the end of the view list are ignored.
            if(rootView instanceof ViewGroup && views != null && position < views.size()){
                //嵌套View填入根View
                View view = views.get(position);
                // A view can have only one parent, and adding a view that is still attached
                // elsewhere throws, so it is first detached from any previous cell.
                ViewParent parent = view.getParent();
                if(parent instanceof ViewGroup){
                    ((ViewGroup)parent).removeView(view);
                }
                ((ViewGroup) rootView).addView(view);
            }
        }
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
