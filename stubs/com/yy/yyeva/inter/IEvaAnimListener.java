// Stand-in for the YYEVA animation player (com.yy.yyeva), which no registry serves. Only the
// members the app calls; the player cannot decode EVA videos, so every play reports a failure.
package com.yy.yyeva.inter;

import androidx.annotation.Nullable;

import com.yy.yyeva.EvaAnimConfig;

public interface IEvaAnimListener {

    /** Return false to refuse the config and stop before playing. */
    default boolean onVideoConfigReady(EvaAnimConfig config) {
        return true;
    }

    void onVideoStart(boolean isRestart);

    void onVideoRestart();

    void onVideoRender(int frameIndex, @Nullable EvaAnimConfig config);

    void onVideoComplete(boolean lastFrame);

    void onVideoDestroy();

    void onFailed(int errorType, @Nullable String errorMsg);
}
