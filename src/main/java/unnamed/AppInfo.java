package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The app part of the ad config request.
 * Written in protobuf wire format; the project holds no .proto, so the field numbers follow
 * the order the code sets the fields in.
 */
public final class AppInfo {
    private final String packageName;
    private final int versionCode;
    private final String versionName;
    private final int sdkVersionCode;
    private final String sdkVersionName;
    private final String appId;
    private final String channelId;
    private final String appName;

    private AppInfo(Builder b) {
        packageName = b.packageName;
        versionCode = b.versionCode;
        versionName = b.versionName;
        sdkVersionCode = b.sdkVersionCode;
        sdkVersionName = b.sdkVersionName;
        appId = b.appId;
        channelId = b.channelId;
        appName = b.appName;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            if (packageName != null && !packageName.isEmpty()) {
                out.writeString(1, packageName);
            }
            if (versionCode != 0) {
                out.writeInt32(2, versionCode);
            }
            if (versionName != null && !versionName.isEmpty()) {
                out.writeString(3, versionName);
            }
            if (sdkVersionCode != 0) {
                out.writeInt32(4, sdkVersionCode);
            }
            if (sdkVersionName != null && !sdkVersionName.isEmpty()) {
                out.writeString(5, sdkVersionName);
            }
            if (appId != null && !appId.isEmpty()) {
                out.writeString(6, appId);
            }
            if (channelId != null && !channelId.isEmpty()) {
                out.writeString(7, channelId);
            }
            if (appName != null && !appName.isEmpty()) {
                out.writeString(8, appName);
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private String packageName = "";
        private int versionCode;
        private String versionName = "";
        private int sdkVersionCode;
        private String sdkVersionName = "";
        private String appId = "";
        private String channelId = "";
        private String appName = "";

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setSdkVersionCode(int sdkVersionCode) {
            this.sdkVersionCode = sdkVersionCode;
            return this;
        }

        public Builder setSdkVersionName(String sdkVersionName) {
            this.sdkVersionName = sdkVersionName;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public AppInfo build() {
            return new AppInfo(this);
        }
    }
}
