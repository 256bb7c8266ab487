package com.zennora.business.core.strategy;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Messages of the ad strategy service, read and written in protobuf wire format. The project holds
 * no .proto for them; the field numbers here follow the order of the fields as the code uses them.
 */
public final class AdConfig {
    private AdConfig() {
    }

    private static void skip(CodedInputStream in, int tag) throws IOException {
        in.skipField(tag);
    }

    /**
     * The strategy request of one scene.
     */
    public static final class StrategyRequest {
        private final BaseInfo baseInfo;
        private final String taichi;
        private final String regTime;
        private final String deviceInfo;
        private final int adScene;
        private final String requestId;
        private final int requestType;
        private final String version;

        private StrategyRequest(Builder b) {
            baseInfo = b.baseInfo;
            taichi = b.taichi;
            regTime = b.regTime;
            deviceInfo = b.deviceInfo;
            adScene = b.adScene;
            requestId = b.requestId;
            requestType = b.requestType;
            version = b.version;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                if (baseInfo != null) {
                    out.writeByteArray(1, baseInfo.toByteArray());
                }
                writeString(out, 2, taichi);
                writeString(out, 3, regTime);
                writeString(out, 4, deviceInfo);
                if (adScene != 0) {
                    out.writeInt32(5, adScene);
                }
                writeString(out, 6, requestId);
                if (requestType != 0) {
                    out.writeInt32(7, requestType);
                }
                writeString(out, 8, version);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public static final class Builder {
            private BaseInfo baseInfo;
            private String taichi = "";
            private String regTime = "";
            private String deviceInfo = "";
            private int adScene;
            private String requestId = "";
            private int requestType;
            private String version = "";

            public Builder setBaseInfo(BaseInfo baseInfo) {
                this.baseInfo = baseInfo;
                return this;
            }

            public Builder setTaichi(String taichi) {
                this.taichi = taichi;
                return this;
            }

            public Builder setRegTime(String regTime) {
                this.regTime = regTime;
                return this;
            }

            public Builder setDeviceInfo(String deviceInfo) {
                this.deviceInfo = deviceInfo;
                return this;
            }

            public Builder setAdScene(int adScene) {
                this.adScene = adScene;
                return this;
            }

            public Builder setRequestId(String requestId) {
                this.requestId = requestId;
                return this;
            }

            public Builder setRequestType(int requestType) {
                this.requestType = requestType;
                return this;
            }

            public Builder setVersion(String version) {
                this.version = version;
                return this;
            }

            public StrategyRequest build() {
                return new StrategyRequest(this);
            }
        }

        /**
         * The app and SDK the request comes from.
         */
        public static final class BaseInfo {
            private final String channelId;
            private final String packageName;
            private final String appVersionCode;
            private final int sdkVersion;

            private BaseInfo(Builder b) {
                channelId = b.channelId;
                packageName = b.packageName;
                appVersionCode = b.appVersionCode;
                sdkVersion = b.sdkVersion;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public byte[] toByteArray() {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                    writeString(out, 1, channelId);
                    writeString(out, 2, packageName);
                    writeString(out, 3, appVersionCode);
                    if (sdkVersion != 0) {
                        out.writeInt32(4, sdkVersion);
                    }
                    out.flush();
                    return bytes.toByteArray();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            public static final class Builder {
                private String channelId = "";
                private String packageName = "";
                private String appVersionCode = "";
                private int sdkVersion;

                public Builder setChannelId(String channelId) {
                    this.channelId = channelId;
                    return this;
                }

                public Builder setPackageName(String packageName) {
                    this.packageName = packageName;
                    return this;
                }

                public Builder setAppVersionCode(String appVersionCode) {
                    this.appVersionCode = appVersionCode;
                    return this;
                }

                public Builder setSdkVersion(int sdkVersion) {
                    this.sdkVersion = sdkVersion;
                    return this;
                }

                public BaseInfo build() {
                    return new BaseInfo(this);
                }
            }
        }
    }

    private static void writeString(CodedOutputStream out, int field, String value) throws IOException {
        if (value != null && !value.isEmpty()) {
            out.writeString(field, value);
        }
    }

    /**
     * The server's answer: a result code, the strategy version and the scene's strategy.
     */
    public static final class StrategyResponse {
        private int code;
        private String version = "";
        private String strategyDesc = "";
        private SceneStrategy sceneStrategy;
        private int aSwitch;

        public static StrategyResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            StrategyResponse r = new StrategyResponse();
            try {
                CodedInputStream in = CodedInputStream.newInstance(data);
                int tag;
                while ((tag = in.readTag()) != 0) {
                    switch (WireFormat.getTagFieldNumber(tag)) {
                        case 1:
                            r.code = in.readInt32();
                            break;
                        case 2:
                            r.version = in.readString();
                            break;
                        case 3:
                            r.strategyDesc = in.readString();
                            break;
                        case 4:
                            r.sceneStrategy = SceneStrategy.parseFrom(in.readByteArray());
                            break;
                        case 5:
                            r.aSwitch = in.readInt32();
                            break;
                        default:
                            skip(in, tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return r;
        }

        public int getCode() {
            return code;
        }

        public String getVersion() {
            return version;
        }

        public String getStrategyDesc() {
            return strategyDesc;
        }

        public boolean hasSceneStrategy() {
            return sceneStrategy != null;
        }

        /**
         * The scene's strategy; an empty one when the response has none.
         */
        public SceneStrategy getSceneStrategy() {
            return sceneStrategy != null ? sceneStrategy : new SceneStrategy();
        }

        public int getASwitch() {
            return aSwitch;
        }
    }

    /**
     * One scene's strategy: the network slots and how they compete.
     */
    public static final class SceneStrategy {
        private final List<StrategyItem> strategies = new ArrayList<>();
        private int timeout;
        private int bidType;
        private int subBidType;
        private String hitTaichi = "";

        public enum BidType {
            BID_TYPE_UNKNOWN(0), BID_TYPE_PRIORITY(1), BID_TYPE_COMPETE(2), BID_TYPE_MIXED(3);

            private final int number;

            BidType(int number) {
                this.number = number;
            }

            public int getNumber() {
                return number;
            }

            public static BidType forNumber(int number) {
                for (BidType t : values()) {
                    if (t.number == number) {
                        return t;
                    }
                }
                return BID_TYPE_UNKNOWN;
            }
        }

        static SceneStrategy parseFrom(byte[] data) throws IOException {
            SceneStrategy s = new SceneStrategy();
            CodedInputStream in = CodedInputStream.newInstance(data);
            int tag;
            while ((tag = in.readTag()) != 0) {
                switch (WireFormat.getTagFieldNumber(tag)) {
                    case 1:
                        s.strategies.add(StrategyItem.parseFrom(in.readByteArray()));
                        break;
                    case 2:
                        s.timeout = in.readInt32();
                        break;
                    case 3:
                        s.bidType = in.readEnum();
                        break;
                    case 4:
                        s.subBidType = in.readInt32();
                        break;
                    case 5:
                        s.hitTaichi = in.readString();
                        break;
                    default:
                        skip(in, tag);
                }
            }
            return s;
        }

        public List<StrategyItem> getStrategiesList() {
            return Collections.unmodifiableList(strategies);
        }

        public int getTimeout() {
            return timeout;
        }

        public BidType getBidType() {
            return BidType.forNumber(bidType);
        }

        public int getSubBidType() {
            return subBidType;
        }

        public String getHitTaichi() {
            return hitTaichi;
        }

        /**
         * One network slot of the scene.
         */
        public static final class StrategyItem {
            private String adSrc = "";
            private String adCode = "";
            private int ecpm;
            private int priority;
            private int adCount;
            private int bidType;
            private int ratio;
            private int adSize;
            private float ecpmFactor;
            private int ecpmLevel;
            private int renderType;
            private int slotType;
            private int bannerType;
            private int styleType;

            static StrategyItem parseFrom(byte[] data) throws IOException {
                StrategyItem s = new StrategyItem();
                CodedInputStream in = CodedInputStream.newInstance(data);
                int tag;
                while ((tag = in.readTag()) != 0) {
                    switch (WireFormat.getTagFieldNumber(tag)) {
                        case 1: s.adSrc = in.readString(); break;
                        case 2: s.adCode = in.readString(); break;
                        case 3: s.ecpm = in.readInt32(); break;
                        case 4: s.priority = in.readInt32(); break;
                        case 5: s.adCount = in.readInt32(); break;
                        case 6: s.bidType = in.readInt32(); break;
                        case 7: s.ratio = in.readInt32(); break;
                        case 8: s.adSize = in.readInt32(); break;
                        case 9: s.ecpmFactor = in.readFloat(); break;
                        case 10: s.ecpmLevel = in.readInt32(); break;
                        case 11: s.renderType = in.readInt32(); break;
                        case 12: s.slotType = in.readInt32(); break;
                        case 13: s.bannerType = in.readInt32(); break;
                        case 14: s.styleType = in.readInt32(); break;
                        default: skip(in, tag);
                    }
                }
                return s;
            }

            public String getAdSrc() { return adSrc; }
            public String getAdCode() { return adCode; }
            public int getEcpm() { return ecpm; }
            public int getPriority() { return priority; }
            public int getAdCount() { return adCount; }
            public int getBidType() { return bidType; }
            public int getRatio() { return ratio; }
            public int getAdSize() { return adSize; }
            public float getEcpmFactor() { return ecpmFactor; }
            public int getEcpmLevel() { return ecpmLevel; }
            public int getRenderType() { return renderType; }
            public int getSlotType() { return slotType; }
            public int getBannerType() { return bannerType; }
            public int getStyleType() { return styleType; }
        }
    }
}
