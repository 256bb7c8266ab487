package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The ad config request of the SDK.
 * Written in protobuf wire format; the project holds no .proto, so the field numbers follow
 * the order the code sets the fields in.
 */
public final class SdkConfigRequest {
    private final long timestamp;
    private final DeviceInfo device;
    private final NetworkInfo network;
    private final AppInfo app;
    private final GeoInfo location;
    private final String sdkKey;

    private SdkConfigRequest(Builder b) {
        timestamp = b.timestamp;
        device = b.device;
        network = b.network;
        app = b.app;
        location = b.location;
        sdkKey = b.sdkKey;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            if (timestamp != 0) {
                out.writeInt64(1, timestamp);
            }
            if (device != null) {
                out.writeByteArray(2, device.toByteArray());
            }
            if (network != null) {
                out.writeByteArray(3, network.toByteArray());
            }
            if (app != null) {
                out.writeByteArray(4, app.toByteArray());
            }
            if (location != null) {
                out.writeByteArray(5, location.toByteArray());
            }
            if (sdkKey != null && !sdkKey.isEmpty()) {
                out.writeString(6, sdkKey);
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private long timestamp;
        private DeviceInfo device;
        private NetworkInfo network;
        private AppInfo app;
        private GeoInfo location;
        private String sdkKey = "";

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setDevice(DeviceInfo device) {
            this.device = device;
            return this;
        }

        public Builder setDevice(DeviceInfo.Builder device) {
            this.device = device != null ? device.build() : null;
            return this;
        }

        public Builder setNetwork(NetworkInfo network) {
            this.network = network;
            return this;
        }

        public Builder setNetwork(NetworkInfo.Builder network) {
            this.network = network != null ? network.build() : null;
            return this;
        }

        public Builder setApp(AppInfo app) {
            this.app = app;
            return this;
        }

        public Builder setApp(AppInfo.Builder app) {
            this.app = app != null ? app.build() : null;
            return this;
        }

        public Builder setLocation(GeoInfo location) {
            this.location = location;
            return this;
        }

        public Builder setLocation(GeoInfo.Builder location) {
            this.location = location != null ? location.build() : null;
            return this;
        }

        public Builder setSdkKey(String sdkKey) {
            this.sdkKey = sdkKey;
            return this;
        }

        public SdkConfigRequest build() {
            return new SdkConfigRequest(this);
        }
    }
}
