/*
 * Defines two protobuf-lite message types: a response record (a version, an all flag, three
 * numeric ids and an ordered list of entries) and the entry record it repeats (a string key, two
 * int32 codes and a string value). Each message keeps its fields in plain instance fields, writes
 * and sizes itself by skipping fields that hold their default value, and reads through the
 * dynamicMethod switch, which the protobuf runtime calls for parsing, merging, building and
 * freezing. Builders never change a built message: each mutation first calls copyOnWrite, then
 * forwards to a private setter on the working instance. The static DEFAULT_INSTANCE of each type
 * serves as the parse prototype and as the starting point for every builder.
 */
package com.elbebex.taichi.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Only a holder for the nested message types and their interfaces; it has no fields and no
 * instances.
 */
public final class TaichiConfigResponseBeanOuterClass {
  /**
   * The body is empty because neither message declares extensions, so passing any registry, or
   * skipping this call, changes nothing.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view that both the response message and its Builder implement, so code that only
   * reads the fields can accept either one.
   */
  public interface TaichiConfigResponseBeanOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>int64 version = 1;</code>
     * @return The version.
     */
    long getVersion();

    /**
     * <code>bool all = 2;</code>
     * @return The all.
     */
    boolean getAll();

    /**
     * <code>int64 expId = 3;</code>
     * @return The expId.
     */
    long getExpId();

    /**
     * <code>int64 groupId = 4;</code>
     * @return The groupId.
     */
    long getGroupId();

    /**
     * <code>int64 bucketId = 5;</code>
     * @return The bucketId.
     */
    long getBucketId();

    /**
     * <code>repeated Config configs = 6;</code>
     */
    java.util.List<TaichiConfigResponseBean.Config> 
        getConfigsList();
    /**
     * <code>repeated Config configs = 6;</code>
     */
    TaichiConfigResponseBean.Config getConfigs(int index);
    /**
     * <code>repeated Config configs = 6;</code>
     */
    int getConfigsCount();
  }
  /**
   * Protobuf type {@code TaichiConfigResponseBean}
   */
  public  static final class TaichiConfigResponseBean extends
      com.google.protobuf.GeneratedMessageLite<
          TaichiConfigResponseBean, TaichiConfigResponseBean.Builder> implements
      TaichiConfigResponseBeanOrBuilder {
    /**
     * The list starts as the runtime's shared empty list, which cannot be modified; the first add
     * or set copies it through ensureConfigsIsMutable. The long and boolean fields start at 0 and
     * false by Java defaults, which are also their wire defaults.
     */
    private TaichiConfigResponseBean() {
      configs_ = emptyProtobufList();
    }
    /**
     * Read-only view over one entry, implemented by Config and by Config.Builder.
     */
    public interface ConfigOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

      /**
       * <code>string key = 1;</code>
       * @return The key.
       */
      String getKey();
      /**
       * <code>string key = 1;</code>
       * @return The bytes for key.
       */
      com.google.protobuf.ByteString
          getKeyBytes();

      /**
       * <code>int32 type = 2;</code>
       * @return The type.
       */
      int getType();

      /**
       * <code>int32 op = 3;</code>
       * @return The op.
       */
      int getOp();

      /**
       * <code>string value = 4;</code>
       * @return The value.
       */
      String getValue();
      /**
       * <code>string value = 4;</code>
       * @return The bytes for value.
       */
      com.google.protobuf.ByteString
          getValueBytes();
    }
    /**
     * Protobuf type {@code TaichiConfigResponseBean.Config}
     */
    public static final class Config extends
        com.google.protobuf.GeneratedMessageLite<
            Config, Config.Builder> implements
        ConfigOrBuilder {
      /**
       * Both strings start as "" rather than null, so the isEmpty checks in writeTo,
       * getSerializedSize and VISIT never see null; type_ and op_ start at 0.
       */
      private Config() {
        key_ = "";
        value_ = "";
      }
      public static final int KEY_FIELD_NUMBER = 1;
      /**
       * Never null: the constructor sets "", both setters reject null, and parsing only assigns
       * strings read from the stream.
       */
      private String key_;
      /**
       * <code>string key = 1;</code>
       * @return The key.
       */
      public String getKey() {
        return key_;
      }
      /**
       * <code>string key = 1;</code>
       * @return The bytes for key.
       */
      public com.google.protobuf.ByteString
          getKeyBytes() {
        // Encodes key_ to UTF-8 into a new ByteString on every call, so callers that need the
        // bytes more than once should keep the result; for example, key "ab" gives 2 bytes.
        return com.google.protobuf.ByteString.copyFromUtf8(key_);
      }
      /**
       * <code>string key = 1;</code>
       * @param value The key to set.
       */
      private void setKey(
          String value) {
        // Calling getClass() on null throws NullPointerException, so a null argument fails before
        // key_ is changed.
        value.getClass();
      key_ = value;
      }
      /**
       * <code>string key = 1;</code>
       */
      private void clearKey() {

        // Resets to the default instance's key, which is "" from the constructor, so a cleared key
        // is not written at all.
        key_ = getDefaultInstance().getKey();
      }
      /**
       * <code>string key = 1;</code>
       * @param value The bytes for key to set.
       */
      private void setKeyBytes(
          com.google.protobuf.ByteString value) {
        value.getClass();
        // Rejects byte strings that are not valid UTF-8 before they are converted, so key_ always
        // holds text that encodes back to the same bytes.
        checkByteStringIsUtf8(value);
        key_ = value.toStringUtf8();

      }

      public static final int TYPE_FIELD_NUMBER = 2;
      /**
       * Any int32 is accepted; 0 is the default and is never written, so a type set to 0 cannot be
       * told apart from a cleared one after a round trip.
       */
      private int type_;
      /**
       * <code>int32 type = 2;</code>
       * @return The type.
       */
      public int getType() {
        return type_;
      }
      /**
       * <code>int32 type = 2;</code>
       * @param value The type to set.
       */
      private void setType(int value) {

        type_ = value;
      }
      /**
       * <code>int32 type = 2;</code>
       */
      private void clearType() {

        type_ = 0;
      }

      public static final int OP_FIELD_NUMBER = 3;
      /**
       * Same rules as type_: any int32, with 0 treated as unset on the wire.
       */
      private int op_;
      /**
       * <code>int32 op = 3;</code>
       * @return The op.
       */
      public int getOp() {
        return op_;
      }
      /**
       * <code>int32 op = 3;</code>
       * @param value The op to set.
       */
      private void setOp(int value) {

        op_ = value;
      }
      /**
       * <code>int32 op = 3;</code>
       */
      private void clearOp() {

        op_ = 0;
      }

      public static final int VALUE_FIELD_NUMBER = 4;
      /**
       * Kept non-null and valid UTF-8 by the same rules as key_.
       */
      private String value_;
      /**
       * <code>string value = 4;</code>
       * @return The value.
       */
      public String getValue() {
        return value_;
      }
      /**
       * <code>string value = 4;</code>
       * @return The bytes for value.
       */
      public com.google.protobuf.ByteString
          getValueBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(value_);
      }
      /**
       * <code>string value = 4;</code>
       * @param value The value to set.
       */
      private void setValue(
          String value) {
        // Null check fails before value_ changes, as in setKey.
        value.getClass();
      value_ = value;
      }
      /**
       * <code>string value = 4;</code>
       */
      private void clearValue() {

        value_ = getDefaultInstance().getValue();
      }
      /**
       * <code>string value = 4;</code>
       * @param value The bytes for value to set.
       */
      private void setValueBytes(
          com.google.protobuf.ByteString value) {
        value.getClass();
        // Same UTF-8 guard as setKeyBytes, so invalid bytes never reach value_.
        checkByteStringIsUtf8(value);
        value_ = value.toStringUtf8();

      }

      /**
       * Writes fields in field-number order and leaves out each one that holds its default, so a
       * freshly built Config writes zero bytes.
       */
      @Override
      public void writeTo(CodedOutputStream output)
          throws IOException {
        // An empty key writes nothing; a reader therefore gets "" back, the same as an unset key.
        if (!key_.isEmpty()) {
          output.writeString(1, getKey());
        }
        if (type_ != 0) {
          // Negative int32 values are sign-extended to a 10-byte varint, so a type of -1 costs 11
          // bytes with its tag while 1 costs 2.
          output.writeInt32(2, type_);
        }
        if (op_ != 0) {
          output.writeInt32(3, op_);
        }
        if (!value_.isEmpty()) {
          output.writeString(4, getValue());
        }
      }

      @Override
      public int getSerializedSize() {
        // A value other than -1 is a cached result from an earlier call; the sum is only computed
        // once per instance.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        // Each term must use the same condition as the matching branch of writeTo, or the size
        // would disagree with the bytes written.
        size = 0;
        if (!key_.isEmpty()) {
          // Tag byte, length varint, then the UTF-8 bytes: key "ab" gives 1 + 1 + 2 = 4 bytes.
          size += CodedOutputStream
            .computeStringSize(1, getKey());
        }
        if (type_ != 0) {
          size += CodedOutputStream
            .computeInt32Size(2, type_);
        }
        if (op_ != 0) {
          size += CodedOutputStream
            .computeInt32Size(3, op_);
        }
        if (!value_.isEmpty()) {
          size += CodedOutputStream
            .computeStringSize(4, getValue());
        }
        // The cache is never refreshed, so the fields must not change after sizing; builders keep
        // this by mutating only a copy via copyOnWrite.
        memoizedSerializedSize = size;
        return size;
      }

      public static TaichiConfigResponseBean.Config parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Every parseFrom overload hands DEFAULT_INSTANCE to the runtime as the prototype; the
        // runtime obtains a fresh instance through NEW_MUTABLE_INSTANCE and fills it through
        // MERGE_FROM_STREAM.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static TaichiConfigResponseBean.Config parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static TaichiConfigResponseBean.Config parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static TaichiConfigResponseBean.Config parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static TaichiConfigResponseBean.Config parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static TaichiConfigResponseBean.Config parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static TaichiConfigResponseBean.Config parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        // Reads a varint length prefix first and then exactly that many bytes as one Config, so
        // several messages can follow each other on one stream.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static TaichiConfigResponseBean.Config parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static TaichiConfigResponseBean.Config parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static TaichiConfigResponseBean.Config parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        // toBuilder on the default instance goes through NEW_BUILDER, so the new builder starts
        // with every field at its default.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(TaichiConfigResponseBean.Config prototype) {
        // Copies into the new builder each field of the prototype that is not at its default,
        // using the VISIT merge.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Protobuf type {@code TaichiConfigResponseBean.Config}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
              TaichiConfigResponseBean.Config, Builder> implements
          TaichiConfigResponseBean.ConfigOrBuilder {
        // Construct using com.elbebex.taichi.protobuf.TaichiConfigResponseBeanOuterClass.TaichiConfigResponseBean.Config.newBuilder()
        private Builder() {
          // Passing the default instance lets the runtime create the working instance from it, so
          // a new builder starts with every field at its default.
          super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string key = 1;</code>
         * @return The key.
         */
        @Override
        public String getKey() {
          // Reads straight from the working instance, so it reflects every setter called so far.
          return instance.getKey();
        }
        /**
         * <code>string key = 1;</code>
         * @return The bytes for key.
         */
        @Override
        public com.google.protobuf.ByteString
            getKeyBytes() {
          return instance.getKeyBytes();
        }
        /**
         * <code>string key = 1;</code>
         * @param value The key to set.
         * @return This builder for chaining.
         */
        public Builder setKey(
            String value) {
          // copyOnWrite runs before each change so that a message already returned by build()
          // keeps its values when this builder is changed later.
          copyOnWrite();
          // The private setter does the null check, so a null key throws after the copy but before
          // the field changes.
          instance.setKey(value);
          return this;
        }
        /**
         * <code>string key = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearKey() {
          copyOnWrite();
          instance.clearKey();
          return this;
        }
        /**
         * <code>string key = 1;</code>
         * @param value The bytes for key to set.
         * @return This builder for chaining.
         */
        public Builder setKeyBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          // Invalid UTF-8 is rejected by the private setter, leaving the key as it was.
          instance.setKeyBytes(value);
          return this;
        }

        /**
         * <code>int32 type = 2;</code>
         * @return The type.
         */
        @Override
        public int getType() {
          return instance.getType();
        }
        /**
         * <code>int32 type = 2;</code>
         * @param value The type to set.
         * @return This builder for chaining.
         */
        public Builder setType(int value) {
          // Any int32 is stored; setting 0 has the same wire effect as clearType.
          copyOnWrite();
          instance.setType(value);
          return this;
        }
        /**
         * <code>int32 type = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearType() {
          copyOnWrite();
          instance.clearType();
          return this;
        }

        /**
         * <code>int32 op = 3;</code>
         * @return The op.
         */
        @Override
        public int getOp() {
          return instance.getOp();
        }
        /**
         * <code>int32 op = 3;</code>
         * @param value The op to set.
         * @return This builder for chaining.
         */
        public Builder setOp(int value) {
          copyOnWrite();
          // Stored as given; negative values are legal but cost 10 varint bytes on the wire.
          instance.setOp(value);
          return this;
        }
        /**
         * <code>int32 op = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearOp() {
          copyOnWrite();
          instance.clearOp();
          return this;
        }

        /**
         * <code>string value = 4;</code>
         * @return The value.
         */
        @Override
        public String getValue() {
          return instance.getValue();
        }
        /**
         * <code>string value = 4;</code>
         * @return The bytes for value.
         */
        @Override
        public com.google.protobuf.ByteString
            getValueBytes() {
          return instance.getValueBytes();
        }
        /**
         * <code>string value = 4;</code>
         * @param value The value to set.
         * @return This builder for chaining.
         */
        public Builder setValue(
            String value) {
          copyOnWrite();
          // Null is rejected by the private setter, as for setKey.
          instance.setValue(value);
          return this;
        }
        /**
         * <code>string value = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearValue() {
          copyOnWrite();
          instance.clearValue();
          return this;
        }
        /**
         * <code>string value = 4;</code>
         * @param value The bytes for value to set.
         * @return This builder for chaining.
         */
        public Builder setValueBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          // Invalid UTF-8 bytes are rejected by the private setter before value_ changes.
          instance.setValueBytes(value);
          return this;
        }

      }
      /**
       * Single entry point through which the runtime asks for a new instance, a builder, a merge,
       * a parse, the default instance or the parser; the argument meanings depend on the requested
       * method.
       */
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      public final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new TaichiConfigResponseBean.Config();
          }
          case IS_INITIALIZED: {
            // Any non-null result tells the runtime the message is initialized; with no required
            // fields there is nothing to check.
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            // Nothing needs freezing, since the fields are only strings and ints, which cannot be
            // changed in place.
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            // Each call passes a has-value flag (not default) and the value for this and for
            // other; in a merge other's value wins only when its flag is set. For example, type_ 3
            // merged with other.type_ 0 stays 3, but with other.type_ 7 it becomes 7.
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
            TaichiConfigResponseBean.Config other = (TaichiConfigResponseBean.Config) arg1;
            key_ = visitor.visitString(!key_.isEmpty(), key_,
                !other.key_.isEmpty(), other.key_);
            type_ = visitor.visitInt(type_ != 0, type_,
                other.type_ != 0, other.type_);
            op_ = visitor.visitInt(op_ != 0, op_,
                other.op_ != 0, other.op_);
            value_ = visitor.visitString(!value_.isEmpty(), value_,
                !other.value_.isEmpty(), other.value_);
            // The block is empty because this message keeps no presence bits.
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
              // No presence bits to merge for this message.
            }
            return this;
          }
          case MERGE_FROM_STREAM: {
            CodedInputStream input = (CodedInputStream) arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
            try {
              boolean done = false;
              while (!done) {
                // readTag returns 0 at the end of the input, which ends the loop below.
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  default: {
                    // Tags not matched below are skipped and not kept, so unknown fields are
                    // dropped; skipField returns false on an end-group tag, which also stops the
                    // loop.
                    if (!input.skipField(tag)) {
                      done = true;
                    }
                    break;
                  }
                  // Tag 10 is field 1 with wire type 2: (1 << 3) | 2. A key sent with another wire
                  // type does not match and is skipped.
                  case 10: {
                    // Throws InvalidProtocolBufferException when the bytes are not valid UTF-8,
                    // which the catch below wraps.
                    key_ = input.readStringRequireUtf8();
                    break;
                  }
                  // Tag 16 is field 2 as a varint: (2 << 3) | 0. A repeated occurrence overwrites
                  // the earlier value, so the last one read wins.
                  case 16: {
                    type_ = input.readInt32();
                    break;
                  }
                  // Tag 24 is field 3 as a varint: (3 << 3) | 0.
                  case 24: {
                    op_ = input.readInt32();
                    break;
                  }
                  // Tag 34 is field 4 with wire type 2: (4 << 3) | 2.
                  case 34: {
                    value_ = input.readStringRequireUtf8();
                    break;
                  }
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // The partly filled message is attached to the exception before it is wrapped in a
              // RuntimeException to leave this method.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Other I/O failures are turned into InvalidProtocolBufferException first, so every
              // parse failure carries the same cause type.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // fall through
          case GET_DEFAULT_INSTANCE: {
            // Also reached when MERGE_FROM_STREAM ends normally, through the fall-through above,
            // so a finished parse returns here instead of reaching the exception at the end.
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // Double-checked creation: a volatile read first, then a recheck under the class lock,
            // so at most one parser is ever stored even when threads race.
            com.google.protobuf.Parser<TaichiConfigResponseBean.Config> parser = PARSER;
            if (parser == null) {
              synchronized (TaichiConfigResponseBean.Config.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<TaichiConfigResponseBean.Config>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
        }
        }
        // Any requested method not listed above is rejected here.
        throw new UnsupportedOperationException();
      }


      private static final TaichiConfigResponseBean.Config DEFAULT_INSTANCE;
      static {
        // Created and frozen once at class load; all parsing and all builders start from this
        // shared instance.
        DEFAULT_INSTANCE = new Config();
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static TaichiConfigResponseBean.Config getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      /**
       * volatile so that a parser stored by one thread is seen fully built by others in
       * GET_PARSER.
       */
      private static volatile com.google.protobuf.Parser<TaichiConfigResponseBean.Config> PARSER;

      public static com.google.protobuf.Parser<TaichiConfigResponseBean.Config> parser() {
        // Goes through getParserForType, which ends up in the GET_PARSER case above.
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    private int bitField0_;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Any int64; 0 is the default and is never written.
     */
    private long version_;
    /**
     * <code>int64 version = 1;</code>
     * @return The version.
     */
    @Override
    public long getVersion() {
      return version_;
    }
    /**
     * <code>int64 version = 1;</code>
     * @param value The version to set.
     */
    private void setVersion(long value) {

      version_ = value;
    }
    /**
     * <code>int64 version = 1;</code>
     */
    private void clearVersion() {

      version_ = 0L;
    }

    public static final int ALL_FIELD_NUMBER = 2;
    /**
     * false is the default and is never written, so only true travels on the wire.
     */
    private boolean all_;
    /**
     * <code>bool all = 2;</code>
     * @return The all.
     */
    @Override
    public boolean getAll() {
      return all_;
    }
    /**
     * <code>bool all = 2;</code>
     * @param value The all to set.
     */
    private void setAll(boolean value) {

      all_ = value;
    }
    /**
     * <code>bool all = 2;</code>
     */
    private void clearAll() {

      all_ = false;
    }

    public static final int EXPID_FIELD_NUMBER = 3;
    /**
     * Same rules as version_: any int64, 0 means unset on the wire.
     */
    private long expId_;
    /**
     * <code>int64 expId = 3;</code>
     * @return The expId.
     */
    @Override
    public long getExpId() {
      return expId_;
    }
    /**
     * <code>int64 expId = 3;</code>
     * @param value The expId to set.
     */
    private void setExpId(long value) {

      expId_ = value;
    }
    /**
     * <code>int64 expId = 3;</code>
     */
    private void clearExpId() {

      expId_ = 0L;
    }

    public static final int GROUPID_FIELD_NUMBER = 4;
    /**
     * Same rules as version_.
     */
    private long groupId_;
    /**
     * <code>int64 groupId = 4;</code>
     * @return The groupId.
     */
    @Override
    public long getGroupId() {
      return groupId_;
    }
    /**
     * <code>int64 groupId = 4;</code>
     * @param value The groupId to set.
     */
    private void setGroupId(long value) {

      groupId_ = value;
    }
    /**
     * <code>int64 groupId = 4;</code>
     */
    private void clearGroupId() {

      groupId_ = 0L;
    }

    public static final int BUCKETID_FIELD_NUMBER = 5;
    /**
     * Same rules as version_.
     */
    private long bucketId_;
    /**
     * <code>int64 bucketId = 5;</code>
     * @return The bucketId.
     */
    @Override
    public long getBucketId() {
      return bucketId_;
    }
    /**
     * <code>int64 bucketId = 5;</code>
     * @param value The bucketId to set.
     */
    private void setBucketId(long value) {

      bucketId_ = value;
    }
    /**
     * <code>int64 bucketId = 5;</code>
     */
    private void clearBucketId() {

      bucketId_ = 0L;
    }

    public static final int CONFIGS_FIELD_NUMBER = 6;
    /**
     * Can be the shared empty list or a list frozen by MAKE_IMMUTABLE, so every change must go
     * through ensureConfigsIsMutable first.
     */
    private com.google.protobuf.Internal.ProtobufList<Config> configs_;
    /**
     * <code>repeated Config configs = 6;</code>
     */
    @Override
    public java.util.List<TaichiConfigResponseBean.Config> getConfigsList() {
      // Returns the internal list itself, not a copy; in a built message that list has been frozen
      // by MAKE_IMMUTABLE.
      return configs_;
    }
    /**
     * <code>repeated Config configs = 6;</code>
     */
    public java.util.List<? extends ConfigOrBuilder> 
        getConfigsOrBuilderList() {
      return configs_;
    }
    /**
     * <code>repeated Config configs = 6;</code>
     */
    @Override
    public int getConfigsCount() {
      return configs_.size();
    }
    /**
     * <code>repeated Config configs = 6;</code>
     */
    @Override
    public TaichiConfigResponseBean.Config getConfigs(int index) {
      // Throws IndexOutOfBoundsException when index is negative or not below getConfigsCount().
      return configs_.get(index);
    }
    /**
     * <code>repeated Config configs = 6;</code>
     */
    public ConfigOrBuilder getConfigsOrBuilder(
        int index) {
      return configs_.get(index);
    }
    /**
     * Swaps in a modifiable copy only when the current list cannot be modified, so repeated calls
     * copy at most once per list.
     */
    private void ensureConfigsIsMutable() {
      com.google.protobuf.Internal.ProtobufList<Config> tmp = configs_;
      if (!tmp.isModifiable()) {
        configs_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <code>repeated Config configs = 6;</code>
     */
    private void setConfigs(
        int index, TaichiConfigResponseBean.Config value) {
      // Null check comes before the copy, so a rejected call leaves configs_ untouched.
      value.getClass();
  ensureConfigsIsMutable();
      configs_.set(index, value);
    }
    /**
     * <code>repeated Config configs = 6;</code>
     */
    private void setConfigs(
        int index, TaichiConfigResponseBean.Config.Builder builderForValue) {
      ensureConfigsIsMutable();
      // Stores the message built at this moment; later changes to builderForValue do not reach the
      // stored element.
      configs_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated Config configs = 6;</code>
     */
    private void addConfigs(TaichiConfigResponseBean.Config value) {
      value.getClass();
  ensureConfigsIsMutable();
      // Appends at the end, which is also the order writeTo uses for the wire.
      configs_.add(value);
    }
    /**
     * <code>repeated Config configs = 6;</code>
     */
    private void addConfigs(
        int index, TaichiConfigResponseBean.Config value) {
      value.getClass();
  ensureConfigsIsMutable();
      // index may range from 0 to the current size inclusive; elements at and after it shift up by
      // one.
      configs_.add(index, value);
    }
    /**
     * <code>repeated Config configs = 6;</code>
     */
    private void addConfigs(
        TaichiConfigResponseBean.Config.Builder builderForValue) {
      ensureConfigsIsMutable();
      configs_.add(builderForValue.build());
    }
    /**
     * <code>repeated Config configs = 6;</code>
     */
    private void addConfigs(
        int index, TaichiConfigResponseBean.Config.Builder builderForValue) {
      ensureConfigsIsMutable();
      configs_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated Config configs = 6;</code>
     */
    private void addAllConfigs(
        Iterable<? extends Config> values) {
      ensureConfigsIsMutable();
      // Copies each element of values onto the end of the list in iteration order.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, configs_);
    }
    /**
     * <code>repeated Config configs = 6;</code>
     */
    private void clearConfigs() {
      // Assigns the shared empty list instead of clearing in place, so no copy is made; the next
      // add copies again.
      configs_ = emptyProtobufList();
    }
    /**
     * <code>repeated Config configs = 6;</code>
     */
    private void removeConfigs(int index) {
      ensureConfigsIsMutable();
      // Later elements shift down by one; an index out of range throws IndexOutOfBoundsException.
      configs_.remove(index);
    }

    /**
     * Writes scalars in field-number order, skipping defaults, then every entry as its own field-6
     * record.
     */
    @Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
      if (version_ != 0L) {
        output.writeInt64(1, version_);
      }
      // A false flag writes nothing, matching its default.
      if (all_) {
        output.writeBool(2, all_);
      }
      if (expId_ != 0L) {
        // Negative ids take a 10-byte varint, the same as any negative int64.
        output.writeInt64(3, expId_);
      }
      if (groupId_ != 0L) {
        output.writeInt64(4, groupId_);
      }
      if (bucketId_ != 0L) {
        output.writeInt64(5, bucketId_);
      }
      // An empty list writes nothing; entries keep their list order on the wire.
      for (int i = 0; i < configs_.size(); i++) {
        output.writeMessage(6, configs_.get(i));
      }
    }

    @Override
    public int getSerializedSize() {
      // Cached as for Config: a value other than -1 is returned without recomputing.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (version_ != 0L) {
        // For version 5 this adds 1 tag byte plus 1 varint byte = 2.
        size += CodedOutputStream
          .computeInt64Size(1, version_);
      }
      if (all_) {
        // A true flag always adds 2 bytes: one tag byte and one value byte.
        size += CodedOutputStream
          .computeBoolSize(2, all_);
      }
      if (expId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(3, expId_);
      }
      if (groupId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(4, groupId_);
      }
      if (bucketId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(5, bucketId_);
      }
      for (int i = 0; i < configs_.size(); i++) {
        // Each entry costs a tag byte, a length varint and the entry's own size; an entry holding
        // only key "ab" is 4 bytes, so it adds 1 + 1 + 4 = 6.
        size += CodedOutputStream
          .computeMessageSize(6, configs_.get(i));
      }
      // Cached for later calls, so the fields and entries must not change afterwards.
      memoizedSerializedSize = size;
      return size;
    }

    public static TaichiConfigResponseBean parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // As for Config, these overloads parse with DEFAULT_INSTANCE as the prototype and differ
      // only in input source and registry.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static TaichiConfigResponseBean parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TaichiConfigResponseBean parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static TaichiConfigResponseBean parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TaichiConfigResponseBean parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static TaichiConfigResponseBean parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static TaichiConfigResponseBean parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix, then one response of that length.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static TaichiConfigResponseBean parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static TaichiConfigResponseBean parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static TaichiConfigResponseBean parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Starts a builder with every field at its default, through NEW_BUILDER.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(TaichiConfigResponseBean prototype) {
      // Copies the prototype's non-default scalars and appends its entries through the VISIT
      // merge.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code TaichiConfigResponseBean}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          TaichiConfigResponseBean, Builder> implements
        TaichiConfigResponseBeanOrBuilder {
      // Construct using com.elbebex.taichi.protobuf.TaichiConfigResponseBeanOuterClass.TaichiConfigResponseBean.newBuilder()
      private Builder() {
        // The working instance starts from the default instance, so every field starts at its
        // default and the list starts empty.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int64 version = 1;</code>
       * @return The version.
       */
      @Override
      public long getVersion() {
        return instance.getVersion();
      }
      /**
       * <code>int64 version = 1;</code>
       * @param value The version to set.
       * @return This builder for chaining.
       */
      public Builder setVersion(long value) {
        // Each setter copies the working instance first so messages already built keep their
        // values.
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }
      /**
       * <code>int64 version = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearVersion() {
        copyOnWrite();
        instance.clearVersion();
        return this;
      }

      /**
       * <code>bool all = 2;</code>
       * @return The all.
       */
      @Override
      public boolean getAll() {
        return instance.getAll();
      }
      /**
       * <code>bool all = 2;</code>
       * @param value The all to set.
       * @return This builder for chaining.
       */
      public Builder setAll(boolean value) {
        copyOnWrite();
        // The value is stored as given; false writes nothing on the wire, the same as clearAll.
        instance.setAll(value);
        return this;
      }
      /**
       * <code>bool all = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearAll() {
        copyOnWrite();
        instance.clearAll();
        return this;
      }

      /**
       * <code>int64 expId = 3;</code>
       * @return The expId.
       */
      @Override
      public long getExpId() {
        return instance.getExpId();
      }
      /**
       * <code>int64 expId = 3;</code>
       * @param value The expId to set.
       * @return This builder for chaining.
       */
      public Builder setExpId(long value) {
        copyOnWrite();
        instance.setExpId(value);
        return this;
      }
      /**
       * <code>int64 expId = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearExpId() {
        copyOnWrite();
        instance.clearExpId();
        return this;
      }

      /**
       * <code>int64 groupId = 4;</code>
       * @return The groupId.
       */
      @Override
      public long getGroupId() {
        return instance.getGroupId();
      }
      /**
       * <code>int64 groupId = 4;</code>
       * @param value The groupId to set.
       * @return This builder for chaining.
       */
      public Builder setGroupId(long value) {
        copyOnWrite();
        instance.setGroupId(value);
        return this;
      }
      /**
       * <code>int64 groupId = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearGroupId() {
        copyOnWrite();
        instance.clearGroupId();
        return this;
      }

      /**
       * <code>int64 bucketId = 5;</code>
       * @return The bucketId.
       */
      @Override
      public long getBucketId() {
        return instance.getBucketId();
      }
      /**
       * <code>int64 bucketId = 5;</code>
       * @param value The bucketId to set.
       * @return This builder for chaining.
       */
      public Builder setBucketId(long value) {
        copyOnWrite();
        instance.setBucketId(value);
        return this;
      }
      /**
       * <code>int64 bucketId = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearBucketId() {
        copyOnWrite();
        instance.clearBucketId();
        return this;
      }

      /**
       * <code>repeated Config configs = 6;</code>
       */
      @Override
      public java.util.List<TaichiConfigResponseBean.Config> getConfigsList() {
        // Wrapped as unmodifiable so callers cannot change the list without the copyOnWrite step.
        return java.util.Collections.unmodifiableList(
            instance.getConfigsList());
      }
      /**
       * <code>repeated Config configs = 6;</code>
       */
      @Override
      public int getConfigsCount() {
        return instance.getConfigsCount();
      }/**
       * <code>repeated Config configs = 6;</code>
       */
      @Override
      public TaichiConfigResponseBean.Config getConfigs(int index) {
        // Out-of-range indexes throw IndexOutOfBoundsException from the list.
        return instance.getConfigs(index);
      }
      /**
       * <code>repeated Config configs = 6;</code>
       */
      public Builder setConfigs(
          int index, TaichiConfigResponseBean.Config value) {
        copyOnWrite();
        // A null value or a bad index fails in the private setter after the copy.
        instance.setConfigs(index, value);
        return this;
      }
      /**
       * <code>repeated Config configs = 6;</code>
       */
      public Builder setConfigs(
          int index, TaichiConfigResponseBean.Config.Builder builderForValue) {
        copyOnWrite();
        // Builds builderForValue now and stores that message at index.
        instance.setConfigs(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated Config configs = 6;</code>
       */
      public Builder addConfigs(TaichiConfigResponseBean.Config value) {
        copyOnWrite();
        // Null is rejected by the private method before the list changes.
        instance.addConfigs(value);
        return this;
      }
      /**
       * <code>repeated Config configs = 6;</code>
       */
      public Builder addConfigs(
          int index, TaichiConfigResponseBean.Config value) {
        copyOnWrite();
        instance.addConfigs(index, value);
        return this;
      }
      /**
       * <code>repeated Config configs = 6;</code>
       */
      public Builder addConfigs(
          TaichiConfigResponseBean.Config.Builder builderForValue) {
        copyOnWrite();
        instance.addConfigs(builderForValue);
        return this;
      }
      /**
       * <code>repeated Config configs = 6;</code>
       */
      public Builder addConfigs(
          int index, TaichiConfigResponseBean.Config.Builder builderForValue) {
        copyOnWrite();
        instance.addConfigs(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated Config configs = 6;</code>
       */
      public Builder addAllConfigs(
          Iterable<? extends Config> values) {
        copyOnWrite();
        // Appends all given entries after the existing ones.
        instance.addAllConfigs(values);
        return this;
      }
      /**
       * <code>repeated Config configs = 6;</code>
       */
      public Builder clearConfigs() {
        copyOnWrite();
        // Leaves the builder with the shared empty list, which is copied again on the next add.
        instance.clearConfigs();
        return this;
      }
      /**
       * <code>repeated Config configs = 6;</code>
       */
      public Builder removeConfigs(int index) {
        copyOnWrite();
        // Out-of-range indexes throw IndexOutOfBoundsException.
        instance.removeConfigs(index);
        return this;
      }

    }
    /**
     * Same dispatch as Config's dynamicMethod, plus freezing and merging of the entry list.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new TaichiConfigResponseBean();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so a built message's entries cannot be added, removed or replaced.
          configs_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          TaichiConfigResponseBean other = (TaichiConfigResponseBean) arg1;
          // In a merge, other's version replaces this one only when it is non-zero; the id fields
          // below follow the same rule.
          version_ = visitor.visitLong(version_ != 0L, version_,
              other.version_ != 0L, other.version_);
          // The flag value doubles as its own has-value flag, so in a merge true in other sets
          // true, but false in other never turns a true back to false.
          all_ = visitor.visitBoolean(all_, all_,
              other.all_, other.all_);
          expId_ = visitor.visitLong(expId_ != 0L, expId_,
              other.expId_ != 0L, other.expId_);
          groupId_ = visitor.visitLong(groupId_ != 0L, groupId_,
              other.groupId_ != 0L, other.groupId_);
          bucketId_ = visitor.visitLong(bucketId_ != 0L, bucketId_,
              other.bucketId_ != 0L, other.bucketId_);
          // In a merge, other's entries are appended after this message's entries, keeping both
          // orders.
          configs_ = visitor.visitList(configs_, other.configs_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            // During a merge the other's bits are ORed in, so any bit set in either side stays
            // set.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 as a varint: (1 << 3) | 0.
                case 8: {
                  version_ = input.readInt64();
                  break;
                }
                // Tag 16 is field 2 as a varint; any non-zero varint reads as true.
                case 16: {
                  all_ = input.readBool();
                  break;
                }
                case 24: {
                  expId_ = input.readInt64();
                  break;
                }
                // Tag 32 is field 4 as a varint: (4 << 3) | 0.
                case 32: {
                  groupId_ = input.readInt64();
                  break;
                }
                // Tag 40 is field 5 as a varint: (5 << 3) | 0.
                case 40: {
                  bucketId_ = input.readInt64();
                  break;
                }
                // Tag 50 is field 6 with wire type 2: (6 << 3) | 2. Each occurrence adds one
                // entry, so entries pile up in stream order.
                case 50: {
                  // The list may still be the shared empty one or a frozen one, so it is copied
                  // before the first add.
                  if (!configs_.isModifiable()) {
                    configs_ =
                        GeneratedMessageLite.mutableCopy(configs_);
                  }
                  // Reads the length prefix, then parses exactly that many bytes as one Config
                  // through its parser and the same registry.
                  configs_.add(
                      input.readMessage(Config.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The partly filled response, with the entries read so far, is attached before
            // wrapping.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Also returned after a normal end of MERGE_FROM_STREAM, through the fall-through.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same lazy, lock-guarded creation as Config's parser, so at most one parser is stored.
          com.google.protobuf.Parser<TaichiConfigResponseBean> parser = PARSER;
          if (parser == null) {
            synchronized (TaichiConfigResponseBean.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<TaichiConfigResponseBean>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      // Any requested method not handled above is rejected here.
      throw new UnsupportedOperationException();
    }


    private static final TaichiConfigResponseBean DEFAULT_INSTANCE;
    static {
      // Built and frozen once at class load; its list is the frozen empty list, so it can be
      // shared by all threads.
      DEFAULT_INSTANCE = new TaichiConfigResponseBean();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static TaichiConfigResponseBean getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile so a parser stored by one thread is fully visible to others.
     */
    private static volatile com.google.protobuf.Parser<TaichiConfigResponseBean> PARSER;

    public static com.google.protobuf.Parser<TaichiConfigResponseBean> parser() {
      // Resolves through getParserForType to the GET_PARSER case.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
