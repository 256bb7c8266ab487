package com.zennora.business.potocol.api.shell.image;

import android.content.Context;
import android.widget.ImageView;

public interface IImagerLoader {
    void loadImage(Context context, ImageView view, String url);

    void loadImage(Context context, ImageView view, String url, ImageLoadListener listener);

    void loadImage(Context context, ImageView view, String url, DisplayConfig config);

    void loadImage(Context context, ImageView view, String url, DisplayConfig config, ImageLoadListener listener);

    void loadImageWithRounderCorner(Context context, ImageView view, String url, DisplayConfig config, ImageLoadListener listener);

    void loadSourceOnly(Context context, String url, ImageLoadListener listener);
}
