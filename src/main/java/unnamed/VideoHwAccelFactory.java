/*
 * Dagger factory that supplies the video hardware-acceleration Boolean from RTCModule anew on
 * every get, with nothing cached. create returns one shared instance kept in the nested holder
 * class.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.livekit.android.dagger.RTCModule;

@QualifierMetadata({"javax.inject.Named"})
@DaggerGenerated
@ScopeMetadata
public final class VideoHwAccelFactory implements Factory<Boolean> {
    public static VideoHwAccelFactory create() {
        return InstanceHolder.getInstance();
    }

    public static boolean isVideoHwAccel() {
        return RTCModule.INSTANCE.videoHwAccel();
    }

    @Override
    public Boolean get() {
        return isVideoHwAccel();
    }

    // The JVM initializes this holder on first use, which creates the single factory instance
    // lazily.
    public static final class InstanceHolder {
        public static final VideoHwAccelFactory INSTANCE = new VideoHwAccelFactory();

        public static VideoHwAccelFactory getInstance() {
            return INSTANCE;
        }
    }
}
