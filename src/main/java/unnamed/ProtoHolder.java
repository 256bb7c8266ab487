/*
 * Marker interface: a protobuf MessageLiteOrBuilder type adding no members.
 */
package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ProtoHolder extends MessageLiteOrBuilder {

}
