package com.jaltabex.lxy.mediapick;

/**
 * Progress and outcome of a video compression. desFilePath is the compressed file, or the source
 * when no compression was needed; empty on failure.
 */
public interface VideoCompressListener {

    void onCompressPercentChanged(int percent);

    void onCompressFinished(boolean isSuccess, int statusCode, String desFilePath);
}
