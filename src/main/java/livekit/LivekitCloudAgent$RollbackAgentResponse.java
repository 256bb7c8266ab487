package livekit;

import com.jaltabex.protobuf.AbstractMessageLite;
import com.jaltabex.protobuf.ByteString;
import com.jaltabex.protobuf.CodedInputStream;
import com.jaltabex.protobuf.ExtensionRegistryLite;
import com.jaltabex.protobuf.GeneratedMessageLite;
import com.jaltabex.protobuf.InvalidProtocolBufferException;
import com.jaltabex.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.Parser;
import unnamed.te5;

public final class LivekitCloudAgent$RollbackAgentResponse extends GeneratedMessageLite<LivekitCloudAgent$RollbackAgentResponse, LivekitCloudAgent$RollbackAgentResponse.RollbackAgentResponseBuilder> implements MessageLiteOrBuilder {
    public static final int MESSAGE_FIELD_NUMBER = 2;
    private static final LivekitCloudAgent$RollbackAgentResponse DEFAULT_INSTANCE;
    private static volatile Parser<LivekitCloudAgent$RollbackAgentResponse> PARSER = null;
    public static final int SUCCESS_FIELD_NUMBER = 1;
    private String message_ = "";
    private boolean success_;

    public static final class RollbackAgentResponseBuilder extends GeneratedMessageLite.Builder<LivekitCloudAgent$RollbackAgentResponse, LivekitCloudAgent$RollbackAgentResponse.RollbackAgentResponseBuilder> implements MessageLiteOrBuilder {
        public RollbackAgentResponseBuilder() {
            super(LivekitCloudAgent$RollbackAgentResponse.DEFAULT_INSTANCE);
        }

        public RollbackAgentResponseBuilder(te5 marker) {
            this();
        }
    }

    static {
        LivekitCloudAgent$RollbackAgentResponse livekitCloudAgent$RollbackAgentResponse = new LivekitCloudAgent$RollbackAgentResponse();
        DEFAULT_INSTANCE = livekitCloudAgent$RollbackAgentResponse;
        GeneratedMessageLite.registerDefaultInstance(LivekitCloudAgent$RollbackAgentResponse.class, livekitCloudAgent$RollbackAgentResponse);
    }

    private LivekitCloudAgent$RollbackAgentResponse() {
    }

    public static void access$25800(LivekitCloudAgent$RollbackAgentResponse response, boolean z11) {
        response.setSuccess(z11);
    }

    public static void access$25900(LivekitCloudAgent$RollbackAgentResponse response) {
        response.clearSuccess();
    }

    public static void access$26000(LivekitCloudAgent$RollbackAgentResponse response, String str) {
        response.setMessage(str);
    }

    public static void access$26100(LivekitCloudAgent$RollbackAgentResponse response) {
        response.clearMessage();
    }

    public static void access$26200(LivekitCloudAgent$RollbackAgentResponse response, ByteString byteString) {
        response.setMessageBytes(byteString);
    }

    private void clearMessage() {
        this.message_ = getDefaultInstance().getMessage();
    }

    private void clearSuccess() {
        this.success_ = false;
    }

    public static LivekitCloudAgent$RollbackAgentResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static LivekitCloudAgent$RollbackAgentResponse.RollbackAgentResponseBuilder newBuilder() {
        return (LivekitCloudAgent$RollbackAgentResponse.RollbackAgentResponseBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static LivekitCloudAgent$RollbackAgentResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LivekitCloudAgent$RollbackAgentResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<LivekitCloudAgent$RollbackAgentResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setMessage(String str) {
        str.getClass();
        this.message_ = str;
    }

    private void setMessageBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.message_ = byteString.toStringUtf8();
    }

    private void setSuccess(boolean z11) {
        this.success_ = z11;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new LivekitCloudAgent$RollbackAgentResponse();
            case NEW_BUILDER:
                return new LivekitCloudAgent$RollbackAgentResponse.RollbackAgentResponseBuilder(null);
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"success_", "message_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0007\u0002\u0208", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<LivekitCloudAgent$RollbackAgentResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (LivekitCloudAgent$RollbackAgentResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public String getMessage() {
        return this.message_;
    }

    public ByteString getMessageBytes() {
        return ByteString.copyFromUtf8(this.message_);
    }

    public boolean getSuccess() {
        return this.success_;
    }

    public static LivekitCloudAgent$RollbackAgentResponse.RollbackAgentResponseBuilder newBuilder(LivekitCloudAgent$RollbackAgentResponse prototype) {
        return (LivekitCloudAgent$RollbackAgentResponse.RollbackAgentResponseBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static LivekitCloudAgent$RollbackAgentResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static LivekitCloudAgent$RollbackAgentResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LivekitCloudAgent$RollbackAgentResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LivekitCloudAgent$RollbackAgentResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LivekitCloudAgent$RollbackAgentResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LivekitCloudAgent$RollbackAgentResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LivekitCloudAgent$RollbackAgentResponse parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LivekitCloudAgent$RollbackAgentResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static LivekitCloudAgent$RollbackAgentResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static LivekitCloudAgent$RollbackAgentResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
