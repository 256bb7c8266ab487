/*
 * Shows a link feed as a thumbnail and title from its first media item, and opens that item's url
 * in the in-app web page when the box is tapped. bindContent records the feed in feed3 for the
 * click handler. openMedia and openWebPage build the web page parameters, including the url's
 * sourceType query value, read through parseQueryParams and getSourceType.
 */
package com.jaltabex.lxy.moments.base.view.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.constant.H5_FROM;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.model.Media;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;

import java.util.HashMap;
import java.util.Set;

import unnamed.ImageDisplayOptions;
import unnamed.ImageLoader;

public class AlbumWebViewHolder extends AlbumSingleViewHolder implements View.OnClickListener{
    public Context context;


    public View webField;
    public Feed feed3;
    public ImageView thumbView;
    public TextView titleView;
    public ContactInfoItem contact;

    public AlbumWebViewHolder(Context context, ViewGroup parent, int type) {
        super(context, parent, type);

        this.context = context;
    }

    /**
     * Maps each query parameter name to its first value. Any exception while parsing is printed,
     * and the parameters gathered so far are returned, an empty map if none.
     */
    public final HashMap<String, String> parseQueryParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        try {
            Uri uri = Uri.parse(url);
            Set<String> queryParams = uri.getQueryParameterNames();
            for (String param : queryParams) {
                params.put(param, uri.getQueryParameter(param));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * A url ending in ?sourceType=12 gives 12; a missing, empty or non-numeric value such as
     * ?sourceType=abc gives the fallback 600.
     */
    public final int getSourceType(String url) {
        HashMap<String, String> params = parseQueryParams(url);
        String sourceTypeStr = params.get("sourceType");
        if (!TextUtils.isEmpty(sourceTypeStr)) {
            try {
                return Integer.parseInt(sourceTypeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 600;
    }

    public final void openMedia(Media media, Feed feed) {
        if (media == null) {
            return;
        }
        openWebPage(media.url);

    }

    public final void openWebPage(String url) {
        // A null url opens nothing.
        if (url == null) {
            return;
        }
        PageLink.WebH5Param param = new PageLink.WebH5Param();
        param.setUrl(url);
        param.setBackgroundColor(Color.WHITE);
        param.setShowMenu(true);
        param.setFrom(H5_FROM.FROM_MOMENTS.getValue());
        param.setSourceType(getSourceType(url));

        IntentData intentData = new IntentData();
        intentData.pageId = PageLink.PAGE_ID.WEB_H5.getValue();
        intentData.setModel(param);
        intentData.setContext(context);
        // The page opens through the app router under the WEB_H5 page id. It needs context, which
        // the constructor sets after the super call.
        Global.getAppManager().getRouter().open(intentData);
    }

    @Override
    public void initViews(@NonNull View itemView) {
        // Runs from the base constructor, before contentLayout and this class's context are
        // assigned, so the views are looked up in itemView.
        webField = findView(contentLayout, R.id.item_web_field);

        thumbView = (ImageView) findView(contentLayout, R.id.web_thumb);
        titleView = (TextView) findView(contentLayout, R.id.web_title);

        webField.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_web_field) {
            // Taps before a feed with media is bound are ignored; only the first media item is
            // opened.
            if (feed3 == null || feed3.getMediaList() == null || feed3.getMediaList().size() <=0){
                return;
            }
            Media media = feed3.getMediaList().get(0);
            openMedia(media, feed3);
        }
    }

    @Override
    public void bindContent(@NonNull final Feed feed, int position, int viewType) {
        if (feed == null){
            return;
        }
        feed3 = feed;
        // Thumbnail and title are cleared before any early return, so a recycled row does not keep
        // the previous feed's link when the new feed has no media.
        thumbView.setImageDrawable(null);
        titleView.setText(null);
        if (feed.getMediaList() == null || feed.getMediaList().isEmpty()){
            return;
        }
        Media media = feed3.getMediaList().get(0);
        if (media == null){
            return;
        }
        final String thumbPath = media.thumbUrl;
        String title = media.title;
        ImageDisplayOptions options = ImageDisplayOptions.defaultOptions();
        ImageLoader.getInstance().display(thumbPath, thumbView, options);
        titleView.setText(title);
    }
}
