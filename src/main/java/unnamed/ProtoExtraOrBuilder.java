package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Marker interface that adds no members beyond MessageLiteOrBuilder.
 */
public interface ProtoExtraOrBuilder extends MessageLiteOrBuilder {

}
