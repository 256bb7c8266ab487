package unnamed;

import com.jaltabex.protobuf.h0;

/**
 * Adds no members; it only names the extended interface here.
 */
public interface ExtProtoMessage extends h0 {
}
