/*
 * Creates an AudioPlaybackCaptureConfiguration.Builder bound to the given MediaProjection, for
 * callers to configure and build.
 */
package unnamed;

import android.media.AudioPlaybackCaptureConfiguration;
import android.media.projection.MediaProjection;

public final class AudioCaptureUtils {
    public static AudioPlaybackCaptureConfiguration.Builder newPlaybackCaptureBuilder(
            MediaProjection mediaProjection) {
        return new AudioPlaybackCaptureConfiguration.Builder(mediaProjection);
    }
}
