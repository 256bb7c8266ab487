/*
 * Dagger factory that supplies WebRTC PeerConnectionFactory options by asking the OverridesModule
 * each time get() runs.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.livekit.android.dagger.OverridesModule;

import livekit.org.webrtc.PeerConnectionFactory;

import org.jetbrains.annotations.Nullable;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
public final class PeerConnectionOptionsFactory implements yj3<PeerConnectionFactory.Options> {
  public final OverridesModule module;

  public PeerConnectionOptionsFactory(OverridesModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public PeerConnectionFactory.Options get() {
    // May return null, as @Nullable marks; unlike the audio factory, the value is returned without
    // a null check.
    return provideOptions(module);
  }

  /**
   * Same as calling the constructor.
   */
  public static PeerConnectionOptionsFactory create(OverridesModule module) {
    return new PeerConnectionOptionsFactory(module);
  }

  @Nullable
  public static PeerConnectionFactory.Options provideOptions(OverridesModule module) {
    return module.peerConnectionFactoryOptions();
  }
}
