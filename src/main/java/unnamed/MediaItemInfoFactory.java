/*
 * Hands out a new platform MediaItemInfo.Builder on every call.
 */
package unnamed;

import android.media.metrics.MediaItemInfo;

public final class MediaItemInfoFactory {
  public static MediaItemInfo.Builder create() {
    return new MediaItemInfo.Builder();
  }
}
