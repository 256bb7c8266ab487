package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The location part of the ad config request.
 * Written in protobuf wire format; the project holds no .proto, so the field numbers follow
 * the order the code sets the fields in.
 */
public final class GeoInfo {
    private final double latitude;
    private final double longitude;

    private GeoInfo(Builder b) {
        latitude = b.latitude;
        longitude = b.longitude;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            if (latitude != 0) {
                out.writeDouble(1, latitude);
            }
            if (longitude != 0) {
                out.writeDouble(2, longitude);
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private double latitude;
        private double longitude;

        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public GeoInfo build() {
            return new GeoInfo(this);
        }
    }
}
