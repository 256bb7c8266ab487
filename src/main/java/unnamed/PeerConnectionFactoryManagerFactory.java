/*
 * Builds a PeerConnectionFactoryManager for Dagger by fetching seven dependencies from the stored
 * qu7 handles and handing them to RTCModule.INSTANCE.peerConnectionFactoryManager. The result goes
 * through qo7.c before it is returned. Construction goes through create or the constructor, and
 * each get() call repeats the whole build, since no result is kept in this class.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.livekit.android.dagger.LibWebrtcInitialization;
import io.livekit.android.dagger.RTCModule;
import io.livekit.android.memory.CloseableManager;
import io.livekit.android.webrtc.PeerConnectionFactoryManager;

import livekit.org.webrtc.AudioProcessingFactory;
import livekit.org.webrtc.PeerConnectionFactory;
import livekit.org.webrtc.VideoDecoderFactory;
import livekit.org.webrtc.VideoEncoderFactory;
import livekit.org.webrtc.audio.AudioDeviceModule;

/**
 * The Dagger metadata records a javax.inject.Singleton scope and the javax.inject.Named qualifier;
 * any caching that scope implies is not done in this class.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class PeerConnectionFactoryManagerFactory implements yj3<PeerConnectionFactoryManager> {
    /**
     * Fields are declared in a different order from the constructor parameters; the constructor
     * assigns them by name, so the order in which they are declared has no effect.
     */
    public final qu7<CloseableManager> closeableManagerProvider;
    public final qu7<LibWebrtcInitialization> initializationProvider;
    public final qu7<AudioDeviceModule> audioDeviceModuleProvider;
    public final qu7<PeerConnectionFactory.Options> optionsProvider;
    public final qu7<VideoDecoderFactory> videoDecoderFactoryProvider;
    public final qu7<AudioProcessingFactory> audioProcessingFactoryProvider;
    public final qu7<VideoEncoderFactory> videoEncoderFactoryProvider;

    /**
     * Parameter order is initialization, audio device module, video encoder factory, video decoder
     * factory, options, closeable manager, audio processing factory; create and
     * newPeerConnectionFactoryManager take the same order, and swapping two arguments of the same
     * type would go unnoticed by the compiler only where types match.
     */
    public PeerConnectionFactoryManagerFactory(qu7<LibWebrtcInitialization> initializationProvider, 
                                               qu7<AudioDeviceModule> audioDeviceModuleProvider, 
                                               qu7<VideoEncoderFactory> videoEncoderFactoryProvider, 
                                               qu7<VideoDecoderFactory> videoDecoderFactoryProvider, 
                                               qu7<PeerConnectionFactory.Options> optionsProvider, 
                                               qu7<CloseableManager> closeableManagerProvider, 
                                               qu7<AudioProcessingFactory> audioProcessingFactoryProvider) {
        this.initializationProvider = initializationProvider;
        this.audioDeviceModuleProvider = audioDeviceModuleProvider;
        this.videoEncoderFactoryProvider = videoEncoderFactoryProvider;
        this.videoDecoderFactoryProvider = videoDecoderFactoryProvider;
        this.optionsProvider = optionsProvider;
        this.closeableManagerProvider = closeableManagerProvider;
        this.audioProcessingFactoryProvider = audioProcessingFactoryProvider;
    }

    /**
     * Static factory that only forwards its seven arguments to the constructor, in the same order.
     */
    public static PeerConnectionFactoryManagerFactory create(qu7<LibWebrtcInitialization> initializationProvider, 
                                                             qu7<AudioDeviceModule> audioDeviceModuleProvider, 
                                                             qu7<VideoEncoderFactory> videoEncoderFactoryProvider, 
                                                             qu7<VideoDecoderFactory> videoDecoderFactoryProvider, 
                                                             qu7<PeerConnectionFactory.Options> optionsProvider, 
                                                             qu7<CloseableManager> closeableManagerProvider, 
                                                             qu7<AudioProcessingFactory> audioProcessingFactoryProvider) {
        return new PeerConnectionFactoryManagerFactory(initializationProvider, audioDeviceModuleProvider, videoEncoderFactoryProvider, videoDecoderFactoryProvider, optionsProvider, closeableManagerProvider, audioProcessingFactoryProvider);
    }

    /**
     * Can be called directly with concrete dependencies, bypassing the stored handles; get() uses
     * it after fetching each one.
     */
    public static PeerConnectionFactoryManager newPeerConnectionFactoryManager(LibWebrtcInitialization initialization, 
                                                                               AudioDeviceModule audioDeviceModule, 
                                                                               VideoEncoderFactory videoEncoderFactory, 
                                                                               VideoDecoderFactory videoDecoderFactory, 
                                                                               PeerConnectionFactory.Options options, 
                                                                               CloseableManager closeableManager, 
                                                                               AudioProcessingFactory audioProcessingFactory) {
        // The module's result is passed through qo7.c before being returned.
        PeerConnectionFactoryManager returnValue =
        qo7.c(RTCModule.INSTANCE.peerConnectionFactoryManager(initialization, audioDeviceModule, videoEncoderFactory, videoDecoderFactory, options, closeableManager, audioProcessingFactory));
        return returnValue;
    }

    @Override
    public PeerConnectionFactoryManager get() {
        // Each call fetches all seven dependencies again, in constructor order, and builds a fresh
        // manager through RTCModule.
        return newPeerConnectionFactoryManager(initializationProvider.get(), audioDeviceModuleProvider.get(), videoEncoderFactoryProvider.get(), videoDecoderFactoryProvider.get(), optionsProvider.get(), closeableManagerProvider.get(), audioProcessingFactoryProvider.get());
    }
}
