package unnamed;

import com.jaltabex.protobuf.h0;

/**
 * Adds no members of its own.
 */
public interface ProtoHolder extends h0 {

}
