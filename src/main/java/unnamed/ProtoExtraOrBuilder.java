package unnamed;

import com.jaltabex.protobuf.h0;

/**
 * Marker interface that adds no members beyond h0.
 */
public interface ProtoExtraOrBuilder extends h0 {

}
