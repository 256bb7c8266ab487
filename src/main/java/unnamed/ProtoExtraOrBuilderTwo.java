package unnamed;

import com.jaltabex.protobuf.h0;

/**
 * Marker interface that adds no members beyond h0.
 */
public interface ProtoExtraOrBuilderTwo extends h0 {
}
