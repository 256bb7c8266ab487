package unnamed;

import com.jaltabex.protobuf.h0;

/**
 * Marker interface; it adds no members to h0.
 */
public interface ProtoMessage extends h0 {
}
