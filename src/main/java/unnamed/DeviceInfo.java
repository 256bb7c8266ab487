package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The device part of the ad config request.
 * Written in protobuf wire format; the project holds no .proto, so the field numbers follow
 * the order the code sets the fields in.
 */
public final class DeviceInfo {
    private final String osVersion;
    private final int apiLevel;
    private final String brand;
    private final String model;
    private final String elapsedRealtime;
    private final int screenWidth;
    private final int screenHeight;
    private final int densityDpi;
    private final String buildTime;
    private final int deviceType;
    private final String imei;
    private final String mac;
    private final String androidId;
    private final String oaid;
    private final String dhid;

    private DeviceInfo(Builder b) {
        osVersion = b.osVersion;
        apiLevel = b.apiLevel;
        brand = b.brand;
        model = b.model;
        elapsedRealtime = b.elapsedRealtime;
        screenWidth = b.screenWidth;
        screenHeight = b.screenHeight;
        densityDpi = b.densityDpi;
        buildTime = b.buildTime;
        deviceType = b.deviceType;
        imei = b.imei;
        mac = b.mac;
        androidId = b.androidId;
        oaid = b.oaid;
        dhid = b.dhid;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            if (osVersion != null && !osVersion.isEmpty()) {
                out.writeString(1, osVersion);
            }
            if (apiLevel != 0) {
                out.writeInt32(2, apiLevel);
            }
            if (brand != null && !brand.isEmpty()) {
                out.writeString(3, brand);
            }
            if (model != null && !model.isEmpty()) {
                out.writeString(4, model);
            }
            if (elapsedRealtime != null && !elapsedRealtime.isEmpty()) {
                out.writeString(5, elapsedRealtime);
            }
            if (screenWidth != 0) {
                out.writeInt32(6, screenWidth);
            }
            if (screenHeight != 0) {
                out.writeInt32(7, screenHeight);
            }
            if (densityDpi != 0) {
                out.writeInt32(8, densityDpi);
            }
            if (buildTime != null && !buildTime.isEmpty()) {
                out.writeString(9, buildTime);
            }
            if (deviceType != 0) {
                out.writeInt32(10, deviceType);
            }
            if (imei != null && !imei.isEmpty()) {
                out.writeString(11, imei);
            }
            if (mac != null && !mac.isEmpty()) {
                out.writeString(12, mac);
            }
            if (androidId != null && !androidId.isEmpty()) {
                out.writeString(13, androidId);
            }
            if (oaid != null && !oaid.isEmpty()) {
                out.writeString(14, oaid);
            }
            if (dhid != null && !dhid.isEmpty()) {
                out.writeString(15, dhid);
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private String osVersion = "";
        private int apiLevel;
        private String brand = "";
        private String model = "";
        private String elapsedRealtime = "";
        private int screenWidth;
        private int screenHeight;
        private int densityDpi;
        private String buildTime = "";
        private int deviceType;
        private String imei = "";
        private String mac = "";
        private String androidId = "";
        private String oaid = "";
        private String dhid = "";

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setApiLevel(int apiLevel) {
            this.apiLevel = apiLevel;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setElapsedRealtime(String elapsedRealtime) {
            this.elapsedRealtime = elapsedRealtime;
            return this;
        }

        public Builder setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        public Builder setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
            return this;
        }

        public Builder setDensityDpi(int densityDpi) {
            this.densityDpi = densityDpi;
            return this;
        }

        public Builder setBuildTime(String buildTime) {
            this.buildTime = buildTime;
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder setDhid(String dhid) {
            this.dhid = dhid;
            return this;
        }

        public DeviceInfo build() {
            return new DeviceInfo(this);
        }
    }
}
