/*
 * Decides whether a text is in the sensitive-word store by hashing it with MD5 and looking up the
 * lowercase hex in FilterWordsDb.
 */
package com.zennora.business.core.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.zennora.business.core.filter.machine.FilterWordsDb;
import com.zennora.business.core.utils.Md5Utils;
import com.zennora.business.potocol.api.core.IReviewMaterialManager;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

/**
 * 检查文本的md5是否命中敏感词库
 */
public class ReviewMaterialBridge implements IReviewMaterialManager {

    @Override
    public boolean check(Context context, String srt) {
        String needReplaceMd5 = Md5Utils.md5(srt);
        // An empty hash returns false without touching the database; lowercasing makes the lookup
        // independent of the hex case Md5Utils returns.
        if (!TextUtils.isEmpty(needReplaceMd5)) {
            needReplaceMd5 = needReplaceMd5.toLowerCase();
            if (AdLogUtils.check()) {
                AdLogUtils.log("key_sensitive_lib", "check keyWords: " + srt + " md5: " + needReplaceMd5);
            }
            return FilterWordsDb.getInstance(context).hasMd5(needReplaceMd5);
        }
        return false;
    }
}
