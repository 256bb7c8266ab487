/*
 * Protocol buffers lite message carrying a code string (field 1), a msg string (field 2) and an
 * extras map of string to string (field 3). The lite runtime drives it through dynamicMethod,
 * which creates instances and builders, merges, parses from a CodedInputStream and supplies the
 * shared parser and default instance. writeTo and getSerializedSize both emit only non-empty
 * strings plus every map entry, so they must stay in step. parseBytes decodes a byte array against
 * the immutable default instance.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.Map;

public final class ResultMessage extends GeneratedMessageLite<ResultMessage, ResultMessage.ResultMessageBuilder> implements MessageLiteOrBuilder {
    /**
     * Created lazily under the class lock in GET_PARSER; volatile makes the double-checked read
     * see a fully built parser.
     */
    public static volatile Parser<ResultMessage> PARSER;
    public String code_ = "";
    public MapFieldLite<String, String> extras_ = MapFieldLite.emptyMapField();
    public String msg_ = "";
    /**
     * Combined by bitwise OR in VISIT when merging; not read elsewhere here.
     */
    public int presenceBits;

    /**
     * Prototype entry with a string key and value, both defaulting to empty, used to parse and
     * serialize each extras entry as field 3.
     */
    public static final class MapEntryDefaults {
        public static final MapEntryLite<String, String> entryDefault;

        static {
            WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
            entryDefault = MapEntryLite.newDefaultInstance(fieldType, "", fieldType, "");
        }
    }

    public static final class ResultMessageBuilder extends Builder<ResultMessage, ResultMessageBuilder> implements MessageLiteOrBuilder {
        /**
         * The access argument is ignored.
         */
        public ResultMessageBuilder(ResultMessageAccess access) {
            this();
        }

        public ResultMessageBuilder() {
            super(ResultMessage.getDefaultInstance());
        }
    }

    /**
     * Declared before the static block that freezes it, so it already exists when makeImmutable
     * runs.
     */
    public static final ResultMessage defaultInstance = new ResultMessage();

    public ResultMessage() {
    }

    public final MapFieldLite<String, String> getExtras() {
        return this.extras_;
    }

    public final String getCode() {
        return this.code_;
    }

    public final String getMsg() {
        return this.msg_;
    }

    static {
        defaultInstance.makeImmutable();
    }

    public static ResultMessage getDefaultInstance() {
        return defaultInstance;
    }

    public static ResultMessage parseBytes(byte[] data) throws InvalidProtocolBufferException {
        return (ResultMessage) GeneratedMessageLite.parseFrom(defaultInstance, data);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ResultMessage();
            // Returns a non-null object, which the lite runtime reads as initialized; the message
            // has no required fields.
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                // Only the map needs freezing, since the string fields are already immutable.
                this.extras_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new ResultMessageBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ResultMessage other = (ResultMessage) arg1;
                // Each string counts as present only when non-empty, which is how the visitor
                // decides which side to keep.
                this.code_ = visitor.visitString(!this.code_.isEmpty(), this.code_, !other.code_.isEmpty(), other.code_);
                this.msg_ = visitor.visitString(!this.msg_.isEmpty(), this.msg_, !other.msg_.isEmpty(), other.msg_);
                this.extras_ = visitor.visitMap(this.extras_, other.getExtras());
                if (visitor == MergeFromVisitor.INSTANCE) {
                    this.presenceBits |= other.presenceBits;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads until tag 0, which readTag returns at end of input, or until skipField
                // reports an end-group tag.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Each tag is the field number shifted left three bits plus wire type
                            // 2 for length-delimited data: 10 is field 1, 18 is field 2, and 26 is
                            // field 3 as (3 << 3) | 2.
                            case 10:
                                this.code_ = input.readStringRequireUtf8();
                                break;
                            case 18:
                                this.msg_ = input.readStringRequireUtf8();
                                break;
                            case 26:
                                // The map may be the shared empty map or frozen, so it is copied
                                // before entries are added.
                                if (!this.extras_.isMutable()) {
                                    this.extras_ = this.extras_.mutableCopy();
                                }
                                MapEntryDefaults.entryDefault.parseInto(this.extras_, input, extensionRegistry);
                                break;
                            default:
                                if (input.skipField(tag)) {
                                    break;
                                }
                                done = true;
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors escape as unchecked exceptions carrying this partly filled
                        // message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                // Falls through to return defaultInstance at the end.
                break;
            }
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (ResultMessage.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Empty strings are skipped, matching proto3 defaults, so a default instance writes no
        // bytes.
        if (!this.code_.isEmpty()) {
            output.writeString(1, getCode());
        }
        if (!this.msg_.isEmpty()) {
            output.writeString(2, getMsg());
        }
        for (Map.Entry<String, String> entry : getExtras().entrySet()) {
            MapEntryDefaults.entryDefault.serializeTo(output, 3, entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final int getSerializedSize() {
        // A cached size other than -1 is returned directly; otherwise the size is summed and
        // stored.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.code_.isEmpty()) {
            // For example, code "ok" costs 1 tag byte, 1 length byte and 2 data bytes, for 4 in
            // all.
            size = 0 + CodedOutputStream.computeStringSize(1, getCode());
        }
        if (!this.msg_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, getMsg());
        }
        for (Map.Entry<String, String> entry : getExtras().entrySet()) {
            size += MapEntryDefaults.entryDefault.computeMessageSize(3, entry.getKey(), entry.getValue());
        }
        this.memoizedSerializedSize = size;
        return size;
    }
}
