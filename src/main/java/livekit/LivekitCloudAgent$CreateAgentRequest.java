package livekit;

import com.jaltabex.protobuf.AbstractMessageLite;
import com.jaltabex.protobuf.ByteString;
import com.jaltabex.protobuf.CodedInputStream;
import com.jaltabex.protobuf.ExtensionRegistryLite;
import com.jaltabex.protobuf.GeneratedMessageLite;
import com.jaltabex.protobuf.Internal;
import com.jaltabex.protobuf.InvalidProtocolBufferException;
import com.jaltabex.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

import unnamed.AgentSecretOrBuilder;
import unnamed.ConstructorMarker;
import unnamed.Parser;

public final class LivekitCloudAgent$CreateAgentRequest extends GeneratedMessageLite<LivekitCloudAgent$CreateAgentRequest, LivekitCloudAgent$CreateAgentRequest.Builder> implements MessageLiteOrBuilder {
    public static final int AGENT_NAME_FIELD_NUMBER = 1;
    public static final int CPU_REQ_FIELD_NUMBER = 5;
    private static final LivekitCloudAgent$CreateAgentRequest DEFAULT_INSTANCE;
    public static final int MAX_REPLICAS_FIELD_NUMBER = 4;
    private static volatile Parser<LivekitCloudAgent$CreateAgentRequest> PARSER = null;
    public static final int REGIONS_FIELD_NUMBER = 6;
    public static final int REPLICAS_FIELD_NUMBER = 3;
    public static final int SECRETS_FIELD_NUMBER = 2;
    private int maxReplicas_;
    private int replicas_;
    private String agentName_ = "";
    private Internal.ProtobufList<LivekitCloudAgent$AgentSecret> secrets_ = GeneratedMessageLite.emptyProtobufList();
    private String cpuReq_ = "";
    private Internal.ProtobufList<String> regions_ = GeneratedMessageLite.emptyProtobufList();

    private LivekitCloudAgent$CreateAgentRequest() {
    }

    // Static accessors for the private mutators.
    public static void access$1400(LivekitCloudAgent$CreateAgentRequest request, String value) {
        request.setAgentName(value);
    }

    public static void access$1500(LivekitCloudAgent$CreateAgentRequest request) {
        request.clearAgentName();
    }

    public static void access$1600(LivekitCloudAgent$CreateAgentRequest request, ByteString value) {
        request.setAgentNameBytes(value);
    }

    public static void access$1700(LivekitCloudAgent$CreateAgentRequest request, int index, LivekitCloudAgent$AgentSecret value) {
        request.setSecrets(index, value);
    }

    public static void access$1800(LivekitCloudAgent$CreateAgentRequest request, LivekitCloudAgent$AgentSecret value) {
        request.addSecrets(value);
    }

    public static void access$1900(LivekitCloudAgent$CreateAgentRequest request, int index, LivekitCloudAgent$AgentSecret value) {
        request.addSecrets(index, value);
    }

    public static void access$2000(LivekitCloudAgent$CreateAgentRequest request, Iterable values) {
        request.addAllSecrets(values);
    }

    public static void access$2100(LivekitCloudAgent$CreateAgentRequest request) {
        request.clearSecrets();
    }

    public static void access$2200(LivekitCloudAgent$CreateAgentRequest request, int index) {
        request.removeSecrets(index);
    }

    public static void access$2300(LivekitCloudAgent$CreateAgentRequest request, int value) {
        request.setReplicas(value);
    }

    public static void access$2400(LivekitCloudAgent$CreateAgentRequest request) {
        request.clearReplicas();
    }

    public static void access$2500(LivekitCloudAgent$CreateAgentRequest request, int value) {
        request.setMaxReplicas(value);
    }

    public static void access$2600(LivekitCloudAgent$CreateAgentRequest request) {
        request.clearMaxReplicas();
    }

    public static void access$2700(LivekitCloudAgent$CreateAgentRequest request, String value) {
        request.setCpuReq(value);
    }

    public static void access$2800(LivekitCloudAgent$CreateAgentRequest request) {
        request.clearCpuReq();
    }

    public static void access$2900(LivekitCloudAgent$CreateAgentRequest request, ByteString value) {
        request.setCpuReqBytes(value);
    }

    public static void access$3000(LivekitCloudAgent$CreateAgentRequest request, int index, String value) {
        request.setRegions(index, value);
    }

    public static void access$3100(LivekitCloudAgent$CreateAgentRequest request, String value) {
        request.addRegions(value);
    }

    public static void access$3200(LivekitCloudAgent$CreateAgentRequest request, Iterable values) {
        request.addAllRegions(values);
    }

    public static void access$3300(LivekitCloudAgent$CreateAgentRequest request) {
        request.clearRegions();
    }

    public static void access$3400(LivekitCloudAgent$CreateAgentRequest request, ByteString value) {
        request.addRegionsBytes(value);
    }

    private void setAgentName(String agentName) {
        Objects.requireNonNull(agentName);
        this.agentName_ = agentName;
    }

    private void clearAgentName() {
        this.agentName_ = getDefaultInstance().getAgentName();
    }

    @Deprecated
    public String getAgentName() {
        return this.agentName_;
    }

    @Deprecated
    public ByteString getAgentNameBytes() {
        return ByteString.copyFromUtf8(this.agentName_);
    }

    private void setAgentNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.agentName_ = value.toStringUtf8();
    }

    public List<LivekitCloudAgent$AgentSecret> getSecretsList() {
        return this.secrets_;
    }

    public List<? extends AgentSecretOrBuilder> getSecretsOrBuilderList() {
        return this.secrets_;
    }

    public int getSecretsCount() {
        return this.secrets_.size();
    }

    public LivekitCloudAgent$AgentSecret getSecrets(int index) {
        return this.secrets_.get(index);
    }

    public AgentSecretOrBuilder getSecretsOrBuilder(int index) {
        return this.secrets_.get(index);
    }

    private void setSecrets(int index, LivekitCloudAgent$AgentSecret value) {
        Objects.requireNonNull(value);
        ensureSecretsIsMutable();
        this.secrets_.set(index, value);
    }

    private void addSecrets(LivekitCloudAgent$AgentSecret value) {
        Objects.requireNonNull(value);
        ensureSecretsIsMutable();
        this.secrets_.add(value);
    }

    private void addSecrets(int index, LivekitCloudAgent$AgentSecret value) {
        Objects.requireNonNull(value);
        ensureSecretsIsMutable();
        this.secrets_.add(index, value);
    }

    private void addAllSecrets(Iterable<? extends LivekitCloudAgent$AgentSecret> values) {
        ensureSecretsIsMutable();
        AbstractMessageLite.addAll(values, this.secrets_);
    }

    private void clearSecrets() {
        this.secrets_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void removeSecrets(int index) {
        ensureSecretsIsMutable();
        this.secrets_.remove(index);
    }

    private void ensureSecretsIsMutable() {
        Internal.ProtobufList<LivekitCloudAgent$AgentSecret> tmp = this.secrets_;
        if (!tmp.isModifiable()) {
            this.secrets_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    @Deprecated
    public int getReplicas() {
        return this.replicas_;
    }

    private void setReplicas(int value) {
        this.replicas_ = value;
    }

    private void clearReplicas() {
        this.replicas_ = 0;
    }

    @Deprecated
    public int getMaxReplicas() {
        return this.maxReplicas_;
    }

    private void setMaxReplicas(int value) {
        this.maxReplicas_ = value;
    }

    private void clearMaxReplicas() {
        this.maxReplicas_ = 0;
    }

    @Deprecated
    public String getCpuReq() {
        return this.cpuReq_;
    }

    @Deprecated
    public ByteString getCpuReqBytes() {
        return ByteString.copyFromUtf8(this.cpuReq_);
    }

    private void setCpuReq(String value) {
        Objects.requireNonNull(value);
        this.cpuReq_ = value;
    }

    private void clearCpuReq() {
        this.cpuReq_ = getDefaultInstance().getCpuReq();
    }

    private void setCpuReqBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.cpuReq_ = value.toStringUtf8();
    }

    public List<String> getRegionsList() {
        return this.regions_;
    }

    public int getRegionsCount() {
        return this.regions_.size();
    }

    public String getRegions(int index) {
        return this.regions_.get(index);
    }

    public ByteString getRegionsBytes(int index) {
        return ByteString.copyFromUtf8(this.regions_.get(index));
    }

    private void setRegions(int index, String value) {
        Objects.requireNonNull(value);
        ensureRegionsIsMutable();
        this.regions_.set(index, value);
    }

    private void addRegions(String value) {
        Objects.requireNonNull(value);
        ensureRegionsIsMutable();
        this.regions_.add(value);
    }

    private void addAllRegions(Iterable<String> values) {
        ensureRegionsIsMutable();
        AbstractMessageLite.addAll(values, this.regions_);
    }

    private void clearRegions() {
        this.regions_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addRegionsBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureRegionsIsMutable();
        this.regions_.add(value.toStringUtf8());
    }

    private void ensureRegionsIsMutable() {
        Internal.ProtobufList<String> tmp = this.regions_;
        if (!tmp.isModifiable()) {
            this.regions_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public static LivekitCloudAgent$CreateAgentRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LivekitCloudAgent$CreateAgentRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LivekitCloudAgent$CreateAgentRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LivekitCloudAgent$CreateAgentRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LivekitCloudAgent$CreateAgentRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LivekitCloudAgent$CreateAgentRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LivekitCloudAgent$CreateAgentRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static LivekitCloudAgent$CreateAgentRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static LivekitCloudAgent$CreateAgentRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static LivekitCloudAgent$CreateAgentRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static LivekitCloudAgent$CreateAgentRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static LivekitCloudAgent$CreateAgentRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(LivekitCloudAgent$CreateAgentRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LivekitCloudAgent$CreateAgentRequest, Builder> implements MessageLiteOrBuilder {
        public Builder(ConstructorMarker marker) {
            this();
        }

        public Builder() {
            super(LivekitCloudAgent$CreateAgentRequest.DEFAULT_INSTANCE);
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LivekitCloudAgent$CreateAgentRequest();
            case NEW_BUILDER:
                return new Builder((ConstructorMarker) null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0002\u0000\u0001\u0208\u0002\u001b\u0003\u0004\u0004\u0004\u0005\u0208\u0006\u021a", new Object[]{"agentName_", "secrets_", LivekitCloudAgent$AgentSecret.class, "replicas_", "maxReplicas_", "cpuReq_", "regions_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<LivekitCloudAgent$CreateAgentRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (LivekitCloudAgent$CreateAgentRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        LivekitCloudAgent$CreateAgentRequest defaultInstance = new LivekitCloudAgent$CreateAgentRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(LivekitCloudAgent$CreateAgentRequest.class, defaultInstance);
    }

    public static LivekitCloudAgent$CreateAgentRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<LivekitCloudAgent$CreateAgentRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
