package com.velvilor.analytics.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the tracking options the host app sets before tracking starts.
 */
public class SPTrackInfoManager {
    private static final SPTrackInfoManager sInstance = new SPTrackInfoManager();

    private TrackOption mTrackOption = new TrackOption();

    public static SPTrackInfoManager getInstance() {
        return sInstance;
    }

    public TrackOption getTrackOption() {
        return mTrackOption;
    }

    public void setTrackOption(TrackOption option) {
        mTrackOption = option == null ? new TrackOption() : option;
    }

    public static class TrackOption {
        public String clientId;
        /**
         * Key of the AES encryption of stored events.
         */
        public String aesKey;
        /**
         * Certificates (PEM) the track server is pinned to; empty trusts the system.
         */
        public List<String> sslCerts = new ArrayList<>();
        public boolean prodEnv = true;

        public boolean isProdEnv() {
            return prodEnv;
        }
    }
}
