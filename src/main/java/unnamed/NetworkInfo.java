package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The network part of the ad config request.
 * Written in protobuf wire format; the project holds no .proto, so the field numbers follow
 * the order the code sets the fields in.
 */
public final class NetworkInfo {
    private final int networkType;
    private final int carrier;
    private final String ssid;
    private final String mac;

    private NetworkInfo(Builder b) {
        networkType = b.networkType;
        carrier = b.carrier;
        ssid = b.ssid;
        mac = b.mac;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            if (networkType != 0) {
                out.writeInt32(1, networkType);
            }
            if (carrier != 0) {
                out.writeInt32(2, carrier);
            }
            if (ssid != null && !ssid.isEmpty()) {
                out.writeString(3, ssid);
            }
            if (mac != null && !mac.isEmpty()) {
                out.writeString(4, mac);
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private int networkType;
        private int carrier;
        private String ssid = "";
        private String mac = "";

        public Builder setNetworkType(int networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setCarrier(int carrier) {
            this.carrier = carrier;
            return this;
        }

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public NetworkInfo build() {
            return new NetworkInfo(this);
        }
    }
}
