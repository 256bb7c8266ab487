/*
 * Abstract activity built on BaseActionBarActivity. Subclasses must supply a layout id, while the
 * preview, menu, selection, dialog and save hooks do nothing unless overridden.
 */
package com.jaltabex.lxy.mediakit.photoview;

import com.jaltabex.lxy.mediapick.MediaItem;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;

import java.io.File;
import java.io.IOException;

public abstract class BasePreviewActivity extends BaseActionBarActivity {

    public abstract int getLayoutId();

    public void refreshPreview() {
    }

    public void updateMenuState(String text, boolean enabled) {
    }

    public void onMediaItemSelected(MediaItem mediaItem) {
    }

    public void hideLoadingDialog() {
    }

    /**
     * Declares IOException, so callers must catch it or pass it on even though this default body
     * does nothing.
     */
    public void saveImageToFile(String downloadPath, File externalCacheDir) throws IOException {
    }
}
