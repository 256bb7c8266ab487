package com.jaltabex.lxy.moments.holder;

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
import com.jaltabex.lxy.glide.R;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.model.Media;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import unnamed.DensityUtil;

/**
 * 分享链接的Holder viewHolder
 */
/**
 * A link post row of the moments lists (view type 4): the link's thumbnail and title; a tap opens
 * the link in the app's web page. The same row as base.view.viewholder.WebViewHolder, on this
 * package's MomentsBaseViewHolder (onFindView, onBindDataToView).
 */
public class WebViewHolder extends MomentsBaseViewHolder implements View.OnClickListener {

    public Feed currentFeed;

    public View itemField;
    public ImageView thumbView;
    public TextView titleView;

    public ViewGroup commentContainer;
    public ViewGroup extraContainer;
    public EffectiveShapeView extraIcon;
    public TextView extraTitle;
    public TextView extraDescription;
    public ImageView extraSourceIcon;
    public TextView extraSourceName;
    public Context holderContext;

    public WebViewHolder(Context context, ContactInfoItem contactInfoItem, ViewGroup parent, int showType) {
        super(context, contactInfoItem, parent, showType);
        this.holderContext = context;
    }

    @Override
    public void onBindDataToView(@NonNull Feed feed, int position, int showType) {
        if (feed == null) {
            return;
        }
        currentFeed = feed;
        Glide.with(Global.getAppShared().getApplication()).clear(thumbView);
        titleView.setText(null);
        // currentFeed is already set, so a later tap sees this feed, and onClick's own empty-list
        // check makes that tap do nothing.
        if (feed.getMediaList() == null || feed.getMediaList().isEmpty()) {
            return;
        }

        // Only the first media item is displayed, and onClick opens that same item.
        Media media = currentFeed.getMediaList().get(0);
        if (media == null) {
            return;
        }

        // Reset on every bind so a recycled holder shows the comment layout with the extra layout
        // hidden.
        commentContainer.setVisibility(View.VISIBLE);
        extraContainer.setVisibility(View.GONE);

        String thumbUrl = media.thumbUrl;
        String title = media.title;

        // The default link icon serves as placeholder, error image and thumbnail. The loaded image
        // gets 2dp rounded corners and the thumbnail 4dp.
        Glide.with(Global.getAppShared().getApplication())
                .load(thumbUrl)
                .placeholder(R.drawable.ic_default_link)
                .error(R.drawable.ic_default_link)
                .transform(new RoundedCornersTransformation(DensityUtil.dp2px(getContext(), 2.0F), 0))
                .thumbnail(Glide.with(Global.getAppShared().getApplication()).load(R.drawable.ic_default_link).transform(new RoundedCornersTransformation(DensityUtil.dp2px(getContext(), 4.0F), 0)))
                .into(thumbView);
        titleView.setText(title);

    }

    public final HashMap<String, String> parseQueryParams(String url) {
        String key;
        String value;
        HashMap<String, String> paramsMap = new HashMap<>();
        // Any exception is caught and logged, so callers always get a map, possibly empty or
        // partly filled, and never an error.
        try {
            Uri uri = Uri.parse(url);
            Set<String> params = uri.getQueryParameterNames();

            for (Iterator<String> iterator = params.iterator(); iterator.hasNext(); ) {
                key = iterator.next();
                // For a repeated key only the first decoded value is kept, so "a=1&a=2" maps "a"
                // to "1".
                value = uri.getQueryParameter(key);
                paramsMap.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return paramsMap;
    }

    public final int getSourceType(String url) {
        HashMap<String, String> paramsMap = parseQueryParams(url);
        String attachType = paramsMap.get("sourceType");
        // Falls back to 600 when the URL has no sourceType parameter, it is empty, or it is not an
        // integer. For example "...?sourceType=12" gives 12 and "...?sourceType=abc" gives 600.
        int sourceType = 600;
        if (!TextUtils.isEmpty(attachType)) {
            try {
                sourceType = Integer.parseInt(attachType);
            } catch (Exception e) {
                e.printStackTrace();
                sourceType = 600;
            }
        }

        return sourceType;
    }

    public final void openMedia(Media media, Feed feed) {
        if (media == null) {
            return;
        }
        int mediaSubType = media.subType;
        openWebPage(media.url, currentFeed);
    }

    public final void openWebPage(String url, Feed feed) {
        // A null URL opens nothing. Every page opened here has a white background, shows the menu
        // and is marked as coming from moments.
        if (url == null) {
            return;
        }
        PageLink.WebH5Param webH5Param = new PageLink.WebH5Param();
        webH5Param.setUrl(url);
        webH5Param.setBackgroundColor(Color.WHITE);
        webH5Param.setShowMenu(true);
        webH5Param.setFrom(H5_FROM.FROM_MOMENTS.getValue());
        // The source type is read from the target URL's own query string.
        webH5Param.setSourceType(getSourceType(url));
        IntentData intentData = new IntentData();
        intentData.pageId = PageLink.PAGE_ID.WEB_H5.getValue();
        intentData.setModel(webH5Param);
        intentData.setContext(holderContext);
        Global.getAppManager().getRouter().open(intentData);

    }


    @Override
    public void onFindView(@NonNull View view) {
        itemField = findView(itemField, com.jaltabex.lxy.moments.R.id.item_web_field);
        thumbView = (ImageView) findView(thumbView, com.jaltabex.lxy.moments.R.id.web_thumb);
        titleView = (TextView) findView(titleView, com.jaltabex.lxy.moments.R.id.web_title);

        itemField.setOnClickListener(this);
        commentContainer = (ViewGroup) findView(commentContainer, com.jaltabex.lxy.moments.R.id.moment_web_item_comment);
        extraContainer = (ViewGroup) findView(extraContainer, com.jaltabex.lxy.moments.R.id.moment_web_item_extra);
        extraIcon = (EffectiveShapeView) findView(extraIcon, com.jaltabex.lxy.moments.R.id.moment_web_extra_icon);
        extraTitle = (TextView) findView(extraTitle, com.jaltabex.lxy.moments.R.id.moment_web_extra_title);
        extraDescription = (TextView) findView(extraDescription, com.jaltabex.lxy.moments.R.id.moment_web_extra_des);
        extraSourceIcon = (ImageView) findView(extraSourceIcon, com.jaltabex.lxy.moments.R.id.moment_web_extra_source_icon);
        extraSourceName = (TextView) findView(extraSourceName, com.jaltabex.lxy.moments.R.id.moment_web_extra_source_name);

    }

    @Override
    public void onClick(View v) {
        // Only taps on the item field open the link. The media list is checked again because
        // bindFeed can return before showing any media.
        if (v.getId() == com.jaltabex.lxy.moments.R.id.item_web_field) {
            if (currentFeed == null || currentFeed.getMediaList() == null || currentFeed.getMediaList().size() <= 0) {
                return;
            }
            openMedia(currentFeed.getMediaList().get(0), currentFeed);
        }
    }
}
