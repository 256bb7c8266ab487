/*
 * Callbacks for removal and click, each passing the FloatingMagnetView involved.
 */
package com.media.nextrtcsdk.roomchat.floatingview;

public interface MagnetViewListener {

  void onRemove(FloatingMagnetView magnetView);

  void onClick(FloatingMagnetView magnetView);
}
