/*
 * Dagger factory that builds a RemoteParticipant from participant info given per call plus five
 * injected dependencies. get pulls a value from each provider on every call and hands them, with
 * the info, to newRemoteParticipant, which calls the constructor. create is a static equivalent of
 * the constructor. The two dispatcher providers share a type and, per the metadata, are told apart
 * by a javax.inject.Named qualifier.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.livekit.android.room.SignalClient;
import io.livekit.android.room.participant.RemoteParticipant;
import io.livekit.android.room.track.RemoteAudioTrack;
import io.livekit.android.room.track.RemoteVideoTrack;

import kotlinx.coroutines.CoroutineDispatcher;

import livekit.LivekitModels$ParticipantInfo;

@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class RemoteParticipantFactory {
  public final DependencyProvider<SignalClient> signalClientProvider;

  public final DependencyProvider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Passed as the ioDispatcher argument. Swapping the two dispatcher providers would still compile
   * but would give each dispatcher the other's role.
   */
  public final DependencyProvider<CoroutineDispatcher> dispatcherProvider2;

  public final DependencyProvider<RemoteAudioTrack.Factory> audioTrackFactoryProvider;

  public final DependencyProvider<RemoteVideoTrack.Factory> videoTrackFactoryProvider;

  public RemoteParticipantFactory(DependencyProvider<SignalClient> signalClientProvider,
      DependencyProvider<CoroutineDispatcher> dispatcherProvider,
      DependencyProvider<CoroutineDispatcher> dispatcherProvider2,
      DependencyProvider<RemoteAudioTrack.Factory> audioTrackFactoryProvider,
      DependencyProvider<RemoteVideoTrack.Factory> videoTrackFactoryProvider) {
    this.signalClientProvider = signalClientProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.dispatcherProvider2 = dispatcherProvider2;
    this.audioTrackFactoryProvider = audioTrackFactoryProvider;
    this.videoTrackFactoryProvider = videoTrackFactoryProvider;
  }

  /**
   * info comes from the caller rather than a provider, so each participant can be built for its
   * own info while its dependencies come from the injected providers.
   */
  public RemoteParticipant get(LivekitModels$ParticipantInfo info) {
    return newRemoteParticipant(info, signalClientProvider.get(), dispatcherProvider.get(), dispatcherProvider2.get(), audioTrackFactoryProvider.get(), videoTrackFactoryProvider.get());
  }

  public static RemoteParticipantFactory create(DependencyProvider<SignalClient> signalClientProvider,
      DependencyProvider<CoroutineDispatcher> dispatcherProvider,
      DependencyProvider<CoroutineDispatcher> dispatcherProvider2,
      DependencyProvider<RemoteAudioTrack.Factory> audioTrackFactoryProvider,
      DependencyProvider<RemoteVideoTrack.Factory> videoTrackFactoryProvider) {
    return new RemoteParticipantFactory(signalClientProvider, dispatcherProvider, dispatcherProvider2, audioTrackFactoryProvider, videoTrackFactoryProvider);
  }

  /**
   * Static, so participants can be built from ready instances without providers; the argument
   * order must match RemoteParticipant's constructor.
   */
  public static RemoteParticipant newRemoteParticipant(LivekitModels$ParticipantInfo info,
      SignalClient signalClient, CoroutineDispatcher dispatcher, CoroutineDispatcher ioDispatcher,
      RemoteAudioTrack.Factory audioTrackFactory, RemoteVideoTrack.Factory videoTrackFactory) {
    return new RemoteParticipant(info, signalClient, dispatcher, ioDispatcher, audioTrackFactory, videoTrackFactory);
  }
}
