package unnamed;

import com.elbebex.taichi.protobuf.TaichiConfigResponseBeanOuterClass.TaichiConfigResponseBean;

/**
 * Renders a taichi config reply as text for the log.
 */
public final class ConfigFormatter {

    private ConfigFormatter() {
    }

    public static String format(TaichiConfigResponseBean response) {
        if (response == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("version=").append(response.getVersion())
                .append(" all=").append(response.getAll())
                .append(" expId=").append(response.getExpId())
                .append(" groupId=").append(response.getGroupId())
                .append(" bucketId=").append(response.getBucketId())
                .append(" configs=").append(response.getConfigsCount());
        for (TaichiConfigResponseBean.Config config : response.getConfigsList()) {
            sb.append("\n[").append(config.getKey()).append(", ").append(config.getValue())
                    .append(", type=").append(config.getType()).append(", op=").append(config.getOp()).append(']');
        }
        return sb.toString();
    }
}
