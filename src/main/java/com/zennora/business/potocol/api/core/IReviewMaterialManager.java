package com.zennora.business.potocol.api.core;

import android.content.Context;

/**
 * Checks ad material text against the review rules; true when it passes.
 */
public interface IReviewMaterialManager {
    String KEY = "com.zennora.business.potocol.api.core.IReviewMaterialManager";

    boolean check(Context context, String text);
}
