/*
 * Holds one protobuf-lite message with six UTF-8 string fields and two unsigned 32-bit integer
 * fields, together with its wire encoding, decoding and builder. An immutable shared default
 * instance anchors the rest: the builder starts from it, the parser is built from it, and the lite
 * runtime calls dynamicMethod to create instances, merge, parse and fetch that default. A field
 * equal to its default (empty string or zero) is never written, so getSerializedSize and writeTo
 * must test and order fields identically. Changes go through the builder, which calls copyOnWrite
 * before each write.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class ProtoRecord extends GeneratedMessageLite<ProtoRecord, ProtoRecord.ProtoRecordBuilder> implements MessageLiteOrBuilder {

    public static final ProtoRecord defaultInstance;

    static {
        ProtoRecord proto = new ProtoRecord();

        // The default is assigned and then frozen by makeImmutable. From then on it is the object
        // returned by getDefaultInstance and newDefaultInstance, the starting point of newBuilder
        // and the source of the parser.
        defaultInstance = proto;
        proto.makeImmutable();
    }

    /**
     * Wire field numbers, as used by getSerializedSize and writeTo, are title 1, subtitle 2, count
     * 3, path 4, description 5, source 6, level 7 and extra 8. Each string starts empty, and an
     * empty string counts as absent.
     */
    public String title_ = "";

    public String subtitle_ = "";

    public String path_ = "";

    public String description_ = "";

    public String source_ = "";

    public String extra_ = "";

    /**
     * level_ and count_ are read with readUInt32 into a Java int, so wire values above 2147483647
     * appear negative here; zero counts as absent.
     */
    public int level_;

    public int count_;

    /**
     * Created lazily by the GET_PARSER case; volatile so that the double-checked lock publishes a
     * fully built parser to other threads.
     */
    public static volatile Parser<ProtoRecord> PARSER;

    /**
     * Throwing null raises NullPointerException, so these string fields never hold null; every
     * string setter has the same guard.
     */
    private void setTitle(String value) {
        if (value == null) {
            throw null;
        }

        this.title_ = value;
    }

    /**
     * The static forwarders let the nested builder reach the private setters on its own instance.
     */
    public static void setTitle(ProtoRecord proto, String value) {
        proto.setTitle(value);
    }

    private void setSubtitle(String value) {
        if (value == null) {
            throw null;
        }

        this.subtitle_ = value;
    }

    public static void setSubtitle(ProtoRecord proto, String value) {
        proto.setSubtitle(value);
    }

    public final void setPath(String value) {
        if (value == null) {
            throw null;
        }

        this.path_ = value;
    }

    public static void setPath(ProtoRecord proto, String value) {
        proto.setPath(value);
    }

    private void setDescription(String value) {
        if (value == null) {
            throw null;
        }

        this.description_ = value;
    }

    public static void setDescription(ProtoRecord proto, String value) {
        proto.setDescription(value);
    }

    private void setSource(String value) {
        if (value == null) {
            throw null;
        }

        this.source_ = value;
    }

    public static void setSource(ProtoRecord proto, String value) {
        proto.setSource(value);
    }

    public final void setExtra(String value) {
        if (value == null) {
            throw null;
        }

        this.extra_ = value;
    }

    public static void setExtra(ProtoRecord proto, String value) {
        proto.setExtra(value);
    }

    /**
     * There is no validation: any int, including a negative one, is stored and later written as an
     * unsigned varint.
     */
    private void setLevel(int value) {
        this.level_ = value;
    }

    public static void setLevel(ProtoRecord proto, int value) {
        proto.setLevel(value);
    }

    private void setCount(int value) {
        this.count_ = value;
    }

    public static void setCount(ProtoRecord proto, int value) {
        proto.setCount(value);
    }

    public static ProtoRecord getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Returns the shared default rather than a new object, the same as getDefaultInstance.
     */
    public static ProtoRecord newDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Starts from the default instance, so a builder with no setters called builds a message whose
     * fields are all empty or zero.
     */
    public static ProtoRecordBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public static Parser<ProtoRecord> parser() {
        return defaultInstance.getParserForType();
    }

    /**
     * Single dispatch point the lite runtime calls for its generic operations; each case below
     * handles one MethodToInvoke value, and any other value throws UnsupportedOperationException.
     */
    @Override
    public final Object dynamicMethod(MethodToInvoke invoke, Object object1, Object object2) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ProtoRecord();
            // Returns a non-null object without checking any field, because this message has no
            // field to require.
            case IS_INITIALIZED:
                return ProtoRecord.defaultInstance;
            // Nothing is frozen beyond the base class state, since every field is an immutable
            // String or an int.
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new ProtoRecordBuilder();
            // For each field the visitor receives whether this message and the other one hold a
            // non-default value, plus both values. Presence means non-empty for strings and
            // non-zero for ints, so an explicit empty string or zero cannot be told apart from
            // unset.
            case VISIT:
                Visitor visitor = (Visitor) object1;
                ProtoRecord proto = (ProtoRecord) object2;

                this.title_ = visitor.visitString(!this.title_.isEmpty(), this.title_, !proto.title_.isEmpty(), proto.title_);
                this.subtitle_ = visitor.visitString(!this.subtitle_.isEmpty(), this.subtitle_, !proto.subtitle_.isEmpty(), proto.subtitle_);
                this.count_ = visitor.visitInt(this.count_ != 0, this.count_, proto.count_ != 0, proto.count_);
                this.path_ = visitor.visitString(!this.path_.isEmpty(), this.path_, !proto.path_.isEmpty(), proto.path_);
                this.description_ = visitor.visitString(!this.description_.isEmpty(), this.description_, !proto.description_.isEmpty(), proto.description_);
                this.source_ = visitor.visitString(!this.source_.isEmpty(), this.source_, !proto.source_.isEmpty(), proto.source_);
                this.level_ = visitor.visitInt(this.level_ != 0, this.level_, proto.level_ != 0, proto.level_);
                this.extra_ = visitor.visitString(!this.extra_.isEmpty(), this.extra_, !proto.extra_.isEmpty(), proto.extra_);

                return this;
            // Reads tag after tag until readTag returns 0 (end of input) or skipField returns
            // false. A tag is the field number shifted left three bits plus the wire type: 10 is
            // field 1 with type 2 (length-delimited), 24 is field 3 with type 0 (varint), 56 is
            // field 7 varint and 66 is field 8 length-delimited. A repeated tag overwrites, so the
            // last value wins; unknown tags are skipped.
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) object1;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) object2;

                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();

                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                // Invalid UTF-8 makes readStringRequireUtf8 throw
                                // InvalidProtocolBufferException, which the catch below handles.
                                this.title_ = input.readStringRequireUtf8();
                                break;
                            case 18:
                                this.subtitle_ = input.readStringRequireUtf8();
                                break;
                            case 34:
                                this.path_ = input.readStringRequireUtf8();
                                break;
                            case 42:
                                this.description_ = input.readStringRequireUtf8();
                                break;
                            case 50:
                                this.source_ = input.readStringRequireUtf8();
                                break;
                            case 56:
                                this.level_ = input.readUInt32();
                                break;
                            case 66:
                                this.extra_ = input.readStringRequireUtf8();
                                break;
                            case 24:
                                this.count_ = input.readUInt32();
                                break;
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        // Parse errors are rethrown unchecked, with this partly filled message
                        // attached so the fields read before the failure stay reachable.
                        throw new RuntimeException(ex.setUnfinishedMessage(this));
                    } catch (IOException ex) {
                        // Any other IOException is converted to InvalidProtocolBufferException
                        // with the same message, then wrapped the same way.
                        InvalidProtocolBufferException exception = new InvalidProtocolBufferException(ex.getMessage());

                        throw new RuntimeException(exception.setUnfinishedMessage(this));
                    }
                }
            // When the read loop ends, control falls through into this case, so MERGE_FROM_STREAM
            // returns the default instance.
            case GET_DEFAULT_INSTANCE:
                return ProtoRecord.defaultInstance;
            case GET_PARSER:
                // Double-checked locking: the unsynchronized read avoids the lock once the parser
                // exists, and the second check inside the lock stops two threads from each
                // creating one.
                if (PARSER == null) {
                    synchronized (ProtoRecord.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }

                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public int getSerializedSize() {
        // A value of -1 means not yet computed; the first call sums and caches the size, and later
        // calls return the cached value without rechecking fields.
        int memoizedSerializedSize = this.memoizedSerializedSize;

        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }

        // Each present field adds its tag, length and data bytes. For example, title "ab" adds 1
        // tag byte + 1 length byte + 2 data bytes = 4, and count 300 adds 1 tag byte + 2 varint
        // bytes = 3.
        int cc = 0;
        if (!this.title_.isEmpty()) {
            cc = cc + CodedOutputStream.computeStringSize(1, this.getTitle());
        }
        if (!this.subtitle_.isEmpty()) {
            cc = cc + CodedOutputStream.computeStringSize(2, this.getSubtitle());
        }
        if (this.count_ != 0) {
            cc = cc + CodedOutputStream.computeUInt32Size(3, this.count_);
        }
        if (!this.path_.isEmpty()) {
            cc = cc + CodedOutputStream.computeStringSize(4, this.getPath());
        }
        if (!this.description_.isEmpty()) {
            cc = cc + CodedOutputStream.computeStringSize(5, this.getDescription());
        }
        if (!this.source_.isEmpty()) {
            cc = cc + CodedOutputStream.computeStringSize(6, this.getSource());
        }
        if (this.level_ != 0) {
            cc = cc + CodedOutputStream.computeUInt32Size(7, this.level_);
        }
        if (!this.extra_.isEmpty()) {
            cc = cc + CodedOutputStream.computeStringSize(8, this.getExtra());
        }

        this.memoizedSerializedSize = cc;

        return cc;
    }

    /**
     * Writes fields 1 through 8 in the same order and with the same presence tests as
     * getSerializedSize; any mismatch would make the precomputed size disagree with the bytes
     * written.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!this.title_.isEmpty()) {
            output.writeString(1, this.getTitle());
        }
        if (!this.subtitle_.isEmpty()) {
            output.writeString(2, this.getSubtitle());
        }
        if (this.count_ != 0) {
            output.writeUInt32(3, this.count_);
        }
        if (!this.path_.isEmpty()) {
            output.writeString(4, this.getPath());
        }
        if (!this.description_.isEmpty()) {
            output.writeString(5, this.getDescription());
        }
        if (!this.source_.isEmpty()) {
            output.writeString(6, this.getSource());
        }
        if (this.level_ != 0) {
            output.writeUInt32(7, this.level_);
        }
        if (!this.extra_.isEmpty()) {
            output.writeString(8, this.getExtra());
        }
    }

    public String getTitle() {
        return this.title_;
    }

    public String getSubtitle() {
        return this.subtitle_;
    }

    public String getPath() {
        return this.path_;
    }

    public String getDescription() {
        return this.description_;
    }

    public String getSource() {
        return this.source_;
    }

    public String getExtra() {
        return this.extra_;
    }

    /**
     * Each setter first calls copyOnWrite, so the message the builder was created from, including
     * the shared default, is not changed. It then applies the value through the static forwarders
     * and returns this for chaining.
     */
    public static final class ProtoRecordBuilder extends Builder<ProtoRecord, ProtoRecordBuilder> implements MessageLiteOrBuilder {

        public ProtoRecordBuilder() {
            super(getDefaultInstance());
        }

        public ProtoRecordBuilder setLevel(int value) {
            this.copyOnWrite();
            ProtoRecord.setLevel(this.instance, value);

            return this;
        }

        /**
         * A null string throws NullPointerException from the message setter after the copy is
         * made.
         */
        public ProtoRecordBuilder setExtra(String value) {
            this.copyOnWrite();
            ProtoRecord.setExtra(this.instance, value);

            return this;
        }

        public ProtoRecordBuilder setSource(String value) {
            this.copyOnWrite();
            ProtoRecord.setSource(this.instance, value);

            return this;
        }

        public ProtoRecordBuilder setDescription(String value) {
            this.copyOnWrite();
            ProtoRecord.setDescription(this.instance, value);

            return this;
        }

        public ProtoRecordBuilder setPath(String value) {
            this.copyOnWrite();
            ProtoRecord.setPath(this.instance, value);

            return this;
        }

        public ProtoRecordBuilder setSubtitle(String value) {
            this.copyOnWrite();
            ProtoRecord.setSubtitle(this.instance, value);

            return this;
        }

        public ProtoRecordBuilder setCount(int value) {
            this.copyOnWrite();
            ProtoRecord.setCount(this.instance, value);

            return this;
        }

        public ProtoRecordBuilder setTitle(String value) {
            this.copyOnWrite();
            ProtoRecord.setTitle(this.instance, value);

            return this;
        }
    }
}
