/*
 * Defines a protocol buffers lite message with three fields: two 64-bit integers, version (field
 * 1) and expId (field 2), and a UTF-8 string androidId (field 3). Field writes go through Builder,
 * which copies its instance before each change and then calls the public static setXxxOn helpers
 * that reach the private setters. Parsing, merging and parser creation run through dynamicMethod,
 * which the protobuf runtime calls with a MethodToInvoke selector. getSerializedSize and writeTo
 * produce the wire form. A field equal to its default (zero or empty string) counts as absent: it
 * is neither written nor counted, and a merge takes the other message's value only when that value
 * is set.
 */
package com.elbebex.taichi.protobuf;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TaichiConfigRequestBeanOuterClass {
    /**
     * Does nothing, because the messages here declare no extensions.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-side view shared by the message and its Builder, so code can read the fields from
     * either one without knowing which it holds.
     */
    public interface TaichiConfigRequestBeanOrBuilder
            extends MessageLiteOrBuilder {

        long getVersion();

        long getExpId();

        String getAndroidId();

        ByteString getAndroidIdBytes();
    }

    public static final class TaichiConfigRequestBean extends
            GeneratedMessageLite<TaichiConfigRequestBean, TaichiConfigRequestBean.Builder>
            implements TaichiConfigRequestBeanOrBuilder {
        private static final TaichiConfigRequestBean DEFAULT_INSTANCE;
        private static volatile Parser<TaichiConfigRequestBean> PARSER;
        /**
         * These numbers match the wire tags decoded in MERGE_FROM_STREAM and written by writeTo.
         */
        public static final int VERSION_FIELD_NUMBER = 1;
        public static final int EXPID_FIELD_NUMBER = 2;
        public static final int ANDROID_ID_FIELD_NUMBER = 3;

        /**
         * Zero means unset: getSerializedSize and writeTo skip the field, and a merge leaves a
         * non-zero value on the other side in place.
         */
        private long version_;

        private long expId_;

        /**
         * Starts as "" rather than null, and the setters reject null, so the isEmpty checks in
         * VISIT, getSerializedSize and writeTo can call methods on it directly.
         */
        private String androidId_ = "";

        private TaichiConfigRequestBean() {

        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<TaichiConfigRequestBean, TaichiConfigRequestBean.Builder>
                implements TaichiConfigRequestBeanOrBuilder {
            /**
             * Ignores the Kotlin DefaultConstructorMarker argument and only forwards to the
             * private constructor; dynamicMethod passes null here for NEW_BUILDER.
             */
            public Builder(DefaultConstructorMarker marker) {
                this();
            }

            private Builder() {
                // The builder starts on the shared default instance; copyOnWrite swaps in a
                // private copy before the first change, so the default is never altered.
                super(TaichiConfigRequestBean.defaultInstance());
            }

            public long getVersion() {
                return this.instance.getVersion();
            }

            public TaichiConfigRequestBean.Builder setVersion(long value) {
                // copyOnWrite must run before the write so that a message returned by an earlier
                // build() keeps its values.
                copyOnWrite();
                TaichiConfigRequestBean.setVersionOn(this.instance, value);
                return this;
            }

            public TaichiConfigRequestBean.Builder clearVersion() {
                copyOnWrite();
                TaichiConfigRequestBean.clearVersionOn(this.instance);
                return this;
            }

            public long getExpId() {
                return this.instance.getExpId();
            }

            public TaichiConfigRequestBean.Builder setExpId(long value) {
                copyOnWrite();
                TaichiConfigRequestBean.setExpIdOn(this.instance, value);
                return this;
            }

            public TaichiConfigRequestBean.Builder clearExpId() {
                copyOnWrite();
                TaichiConfigRequestBean.clearExpIdOn(this.instance);
                return this;
            }

            public String getAndroidId() {
                return this.instance.getAndroidId();
            }

            public ByteString getAndroidIdBytes() {
                return this.instance.getAndroidIdBytes();
            }

            /**
             * A null value reaches setAndroidId, which throws NullPointerException after
             * copyOnWrite has already run.
             */
            public TaichiConfigRequestBean.Builder setAndroidId(String value) {
                copyOnWrite();
                TaichiConfigRequestBean.setAndroidIdOn(this.instance, value);
                return this;
            }

            public TaichiConfigRequestBean.Builder setAndroidIdBytes(ByteString value) {
                copyOnWrite();
                TaichiConfigRequestBean.setAndroidIdBytesOn(this.instance, value);
                return this;
            }

            public TaichiConfigRequestBean.Builder clearAndroidId() {
                copyOnWrite();
                TaichiConfigRequestBean.clearAndroidIdOn(this.instance);
                return this;
            }
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
                // Returns an empty message that the runtime then fills, for example while parsing
                // or copying.
                case NEW_MUTABLE_INSTANCE: return new TaichiConfigRequestBean();
                case IS_INITIALIZED: return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE: return null;
                case NEW_BUILDER: return new TaichiConfigRequestBean.Builder(null);
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TaichiConfigRequestBean other = (TaichiConfigRequestBean) arg1;
                    // Each side's "has" flag is whether its value is non-zero. With the library's
                    // merge visitor, other.version_ replaces this one only when it is non-zero, so
                    // merging a message with version 0 into one with version 7 keeps 7.
                    version_ = visitor.visitLong(version_ != 0L, version_, other.version_ != 0L, other.version_);
                    expId_ = visitor.visitLong(expId_ != 0L, expId_, other.expId_ != 0L, other.expId_);
                    androidId_ = visitor.visitString(
                            !androidId_.isEmpty(),
                            androidId_,
                            !other.androidId_.isEmpty(),
                            other.androidId_);
                    return TaichiConfigRequestBean.this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream cis = (CodedInputStream) arg0;
                    ExtensionRegistryLite ere = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at end of input. Each tag is (field number << 3) |
                            // wire type: 8 is field 1 as a varint, 16 is field 2 as a varint, and
                            // 26 is field 3 length-delimited (3 << 3 | 2).
                            int rawTag = cis.readTag();
                            switch (rawTag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    version_ = cis.readInt64();
                                    break;
                                case 16:
                                    expId_ = cis.readInt64();
                                    break;
                                case 26:
                                    androidId_ = cis.readStringRequireUtf8();
                                    break;
                                default:
                                    // Unknown fields are skipped so that input with newer fields
                                    // still parses; skipField returns false on an end-group tag,
                                    // which stops the loop.
                                    if (!cis.skipField(rawTag)) done = true;
                                    break;
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException ipbe) {
                            // The exception is wrapped because dynamicMethod declares no checked
                            // exceptions. setUnfinishedMessage attaches the partly filled message
                            // so callers can inspect what was read.
                            throw new RuntimeException(ipbe.setUnfinishedMessage(this));
                        } catch (IOException ioe) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(ioe.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking on the volatile PARSER builds only one parser even
                    // when threads race. The outer check avoids taking the lock after the first
                    // call.
                    if (PARSER == null) {
                        synchronized (TaichiConfigRequestBean.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<TaichiConfigRequestBean>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        public long getVersion() {
            return this.version_;
        }

        public static void setVersionOn(TaichiConfigRequestBean instance, long value) {
            instance.setVersion(value);
        }

        private void setVersion(long value) {
            this.version_ = value;
        }

        public static void clearVersionOn(TaichiConfigRequestBean instance) {
            instance.clearVersion();
        }

        private void clearVersion() {
            this.version_ = 0L;
        }

        public long getExpId() {
            return this.expId_;
        }

        public static void setExpIdOn(TaichiConfigRequestBean instance, long value) {
            instance.setExpId(value);
        }

        private void setExpId(long value) {
            this.expId_ = value;
        }

        public static void clearExpIdOn(TaichiConfigRequestBean instance) {
            instance.clearExpId();
        }

        private void clearExpId() {
            this.expId_ = 0L;
        }

        public String getAndroidId() {
            return this.androidId_;
        }

        public static void setAndroidIdOn(TaichiConfigRequestBean instance, String value) {
            instance.setAndroidId(value);
        }

        public ByteString getAndroidIdBytes() {
            // Encodes a new ByteString on every call, so "é" yields two bytes and repeated calls
            // repeat the work.
            return ByteString.copyFromUtf8(this.androidId_);
        }

        public static void setAndroidIdBytesOn(TaichiConfigRequestBean instance, ByteString value) {
            instance.setAndroidIdBytes(value);
        }

        /**
         * Unlike setAndroidIdBytes, this performs no UTF-8 check because a Java String is always
         * encodable.
         */
        private void setAndroidId(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.androidId_ = value;
            }
        }

        private void setAndroidIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                // Throws IllegalArgumentException when the bytes are not valid UTF-8; androidId_
                // then stays unchanged because the assignment comes after this check.
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.androidId_ = value.toStringUtf8();
            }
        }

        public static void clearAndroidIdOn(TaichiConfigRequestBean instance) {
            instance.clearAndroidId();
        }

        private void clearAndroidId() {
            // The default instance always holds "", so clearing leaves an empty string, which
            // writeTo and getSerializedSize then skip.
            this.androidId_ = getDefaultInstance().getAndroidId();
        }

        public static TaichiConfigRequestBean getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static TaichiConfigRequestBean defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static TaichiConfigRequestBean.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static TaichiConfigRequestBean.Builder newBuilder(TaichiConfigRequestBean prototype) {
            // Copies only the prototype's set fields into a fresh builder; zero or empty fields in
            // the prototype leave the defaults in place.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TaichiConfigRequestBean parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (TaichiConfigRequestBean) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TaichiConfigRequestBean parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TaichiConfigRequestBean) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TaichiConfigRequestBean parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (TaichiConfigRequestBean) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TaichiConfigRequestBean parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TaichiConfigRequestBean) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TaichiConfigRequestBean parseFrom(InputStream input) throws IOException {
            return (TaichiConfigRequestBean) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TaichiConfigRequestBean parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TaichiConfigRequestBean) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes as one message, so several
         * messages can sit back to back on one stream.
         */
        public static TaichiConfigRequestBean parseDelimitedFrom(InputStream input) throws IOException {
            return (TaichiConfigRequestBean) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TaichiConfigRequestBean parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TaichiConfigRequestBean) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TaichiConfigRequestBean parseFrom(CodedInputStream input) throws IOException {
            return (TaichiConfigRequestBean) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TaichiConfigRequestBean parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TaichiConfigRequestBean)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser<TaichiConfigRequestBean> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public int getSerializedSize() {
            // memoizedSerializedSize holds -1 until the first computation; later calls return the
            // cached sum directly.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;

                // Each present field costs a tag byte plus its varint. For example, version_ = 5
                // gives computeInt64Size(1, 5) = 1 + 1 = 2 bytes, while any negative value takes
                // 10 varint bytes plus the tag.
                if (this.version_ != 0L) {
                    size += CodedOutputStream.computeInt64Size(1, this.version_);
                }

                if (this.expId_ != 0L) {
                    size += CodedOutputStream.computeInt64Size(2, this.expId_);
                }

                // computeStringSize counts the tag, the length prefix and the UTF-8 bytes, so
                // "abc" gives 1 + 1 + 3 = 5.
                if (!this.androidId_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(3, this.getAndroidId());
                }
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Writes fields in number order with the same skip conditions as getSerializedSize, so the
         * bytes written match the computed size.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.version_ != 0L) {
                output.writeInt64(1, this.version_);
            }

            if (this.expId_ != 0L) {
                output.writeInt64(2, this.expId_);
            }

            if (!this.androidId_.isEmpty()) {
                output.writeString(3, this.getAndroidId());
            }
        }

        static {
            // Built once with every field at its default and then made immutable. It serves as the
            // prototype for newBuilder, the parse methods, the parser and clearAndroidId.
            DEFAULT_INSTANCE = new TaichiConfigRequestBean();
            DEFAULT_INSTANCE.makeImmutable();
        }
    }
}
