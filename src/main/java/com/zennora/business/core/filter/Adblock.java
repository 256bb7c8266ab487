package com.zennora.business.core.filter;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Messages of the ad block-word service, in protobuf wire format. The project holds no .proto;
 * the field numbers follow the order the code uses the fields in.
 */
public final class Adblock {
    private Adblock() {
    }

    private static void writeString(CodedOutputStream out, int field, String value) throws IOException {
        if (value != null && !value.isEmpty()) {
            out.writeString(field, value);
        }
    }

    public static final class BlockRequest {
        private final AppInfo appInfo;
        private final String id;
        private final String deviceInfo;
        private final int requestType;

        private BlockRequest(Builder b) {
            appInfo = b.appInfo;
            id = b.id;
            deviceInfo = b.deviceInfo;
            requestType = b.requestType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                if (appInfo != null) {
                    out.writeByteArray(1, appInfo.toByteArray());
                }
                writeString(out, 2, id);
                writeString(out, 3, deviceInfo);
                if (requestType != 0) {
                    out.writeInt32(4, requestType);
                }
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public static final class Builder {
            private AppInfo appInfo;
            private String id = "";
            private String deviceInfo = "";
            private int requestType;

            public Builder setAppInfo(AppInfo appInfo) {
                this.appInfo = appInfo;
                return this;
            }

            public Builder setId(String id) {
                this.id = id;
                return this;
            }

            public Builder setDeviceInfo(String deviceInfo) {
                this.deviceInfo = deviceInfo;
                return this;
            }

            public Builder setRequestType(int requestType) {
                this.requestType = requestType;
                return this;
            }

            public BlockRequest build() {
                return new BlockRequest(this);
            }
        }

        public static final class AppInfo {
            private final String channelId;
            private final String pkgName;
            private final String versionCode;

            private AppInfo(Builder b) {
                channelId = b.channelId;
                pkgName = b.pkgName;
                versionCode = b.versionCode;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public byte[] toByteArray() {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                    writeString(out, 1, channelId);
                    writeString(out, 2, pkgName);
                    writeString(out, 3, versionCode);
                    out.flush();
                    return bytes.toByteArray();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            public static final class Builder {
                private String channelId = "";
                private String pkgName = "";
                private String versionCode = "";

                public Builder setChannelId(String channelId) {
                    this.channelId = channelId;
                    return this;
                }

                public Builder setPkgName(String pkgName) {
                    this.pkgName = pkgName;
                    return this;
                }

                public Builder setVersionCode(String versionCode) {
                    this.versionCode = versionCode;
                    return this;
                }

                public AppInfo build() {
                    return new AppInfo(this);
                }
            }
        }
    }

    /**
     * The server's answer: a result code and the block config as JSON text.
     */
    public static final class BlockResponse {
        private int retCode;
        private String data = "";

        public static BlockResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            BlockResponse r = new BlockResponse();
            try {
                CodedInputStream in = CodedInputStream.newInstance(bytes);
                int tag;
                while ((tag = in.readTag()) != 0) {
                    switch (WireFormat.getTagFieldNumber(tag)) {
                        case 1:
                            r.retCode = in.readInt32();
                            break;
                        case 2:
                            r.data = in.readString();
                            break;
                        default:
                            in.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return r;
        }

        public int getRetCode() {
            return retCode;
        }

        public String getData() {
            return data;
        }
    }
}
