package com.jaltabex.lxy.player.download;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;

/**
 * What a media download needs: the source, its data source, an optional watermark, the minimum
 * output width and where progress goes.
 */
public interface MediaItemDownloadDelegate {

    DataSource.Factory getDataSourceFactory(Context context);

    @Nullable
    MediaItem getDownloadMediaItem();

    @Nullable
    default Drawable getWaterMark() {
        return null;
    }

    default int minWidth() {
        return -1;
    }

    @Nullable
    MediaItemDownloadCallback getDownloadCallback();
}
