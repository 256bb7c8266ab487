/*
 * Shows a feed entry as a link card, displaying the thumbnail and title of the first media item
 * below the author and counter rows that the parent holder binds. Tapping the card opens that
 * media's URL in the in-app browser, tagged with the moments origin and with a sourceType read
 * from the URL's query string. The source tag is replaced by one that appears only for the "lzhu"
 * biz while that feature is on, and tapping it opens a configured page.
 */
package com.jaltabex.lxy.moments.holder;

import com.jaltabex.lxy.moments.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.constant.H5_FROM;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.MomentsUtils;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.model.Media;

import java.util.HashMap;
import java.util.Set;

import unnamed.ImageDisplayOptions;
import unnamed.ImageLoaderManager;

public class AlbumWebViewHolder extends AlbumSingleViewHolder implements View.OnClickListener {

    public View webFieldView;
    public ImageView thumbView;
    public TextView titleView;
    /**
     * Assigned only after the parent constructor returns, so it is not available inside
     * onFindView; it is read later, when clicks happen.
     */
    public Context context;
    public Feed feed;

    public AlbumWebViewHolder(Context context, ViewGroup itemViewParent, int layoutRes) {
        super(context, itemViewParent, layoutRes);
        this.context = context;
    }

    public static Context getHolderContext(AlbumWebViewHolder holder) {
        return holder.context;
    }

    /**
     * Copies each query parameter name with its first value into a map; if parsing throws, for
     * example on an opaque URI where getQueryParameterNames throws, the map comes back empty or
     * partly filled.
     */
    public final HashMap<String, String> parseQueryParams( String url) {
        HashMap<String, String> params = new HashMap<>();
        try {
            Uri uri = Uri.parse(url);
            Set<String> paramKeys = uri.getQueryParameterNames();

            for (String key: paramKeys) {
                String value = uri.getQueryParameter(key);
                params.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Returns the integer sourceType query value, or 600 when it is missing, empty or not an
     * integer. Example: "?sourceType=12" gives 12 and "?sourceType=abc" gives 600.
     */
    public final int parseSourceType(String url) {
        HashMap<String, String> params = parseQueryParams(url);
        String sourceTypeString = params.get("sourceType");
        if (!TextUtils.isEmpty(sourceTypeString)) {
            try {
                int sourceType = Integer.parseInt(sourceTypeString);
                return sourceType;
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
        openUrl(media.url);
    }

    public final void openUrl(String url) {
        if (url == null) {
            return;
        }
        Intent intent = Global.getAppManager().getWebview().getBrowserIntent(url, true);
        intent.putExtra("from_source", H5_FROM.FROM_MOMENTS.getValue());
        intent.putExtra("sourceType", parseSourceType(url));
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the web field opens media, and only the first item of a non-empty media list.
        if (v.getId() == R.id.item_web_field) {
            if (feed != null && feed.getMediaList() != null && feed.getMediaList().size() > 0) {
                openMedia(feed.getMediaList().get(0), feed);
            }
        }
    }

    @Override
    public void onFindView(@NonNull View rootView) {
        // The parent constructor calls this while contentLayout is still null, so each findView
        // call searches itemView by id; the fields keep these values because this class declares
        // them without initializers.
        webFieldView = findView(contentLayout, R.id.item_web_field);
        thumbView = (ImageView) findView(contentLayout, R.id.web_thumb);
        titleView = (TextView) findView(contentLayout, R.id.web_title);
        webFieldView.setOnClickListener(this);
    }


    @Override
    public void updateSourceTag(Feed.Source source) {
        sourceTag.setVisibility(View.GONE);

        // The tag stays hidden while this.feed is null; onBindDataToView is what assigns it.
        if (this.feed == null) {
            return;
        }

        if (source == null) {
            return;
        }

        if (MomentsUtils.INSTANCE.isLinZhuEnable()) {
            if  ("lzhu".equals(source.getBiz())) {
                sourceTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = Global.getAppManager().getWebview().getBrowserIntent(Global.getAppManager().getConfig().getDhidConfig().getConfig().getLZhuConfig().getUrl(), true);
                        getHolderContext(AlbumWebViewHolder.this).startActivity(intent);
                    }
                });
                sourceTag.setVisibility(View.VISIBLE);
                sourceTag.setText("灵珠应用");
            }
        }
    }

    @Override
    public void onBindDataToView(@NonNull Feed data, int position, int type) {

        if (data == null) {
            return;
        }

        this.feed = data;


        // Clears the previous thumbnail and title first, so a recycled row shows nothing stale
        // when the feed has no usable media.
        thumbView.setImageDrawable(null);
        titleView.setText(null);
        if (this.feed.getMediaList() != null && this.feed.getMediaList().size() > 0) {
            Media media = this.feed.getMediaList().get(0);

            if (media != null) {
                String url = media.thumbUrl;
                String title = media.title;

                ImageDisplayOptions imageOptions = ImageDisplayOptions.defaultOptions();

                ImageLoaderManager.getInstance().displayImage(url, thumbView, imageOptions);

                titleView.setText(title);

            }

        }



    }

}
