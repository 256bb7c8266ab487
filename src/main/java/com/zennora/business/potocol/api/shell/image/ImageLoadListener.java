package com.zennora.business.potocol.api.shell.image;

import android.graphics.drawable.Drawable;

public interface ImageLoadListener {
    void onSourceReady(Drawable resource);

    void onLoadClear(Drawable placeholder);

    void onLoadFailed();
}
