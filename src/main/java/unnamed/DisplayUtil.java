package unnamed;

/**
 * The callers' other name for {@link DensityUtil}.
 */
public class DisplayUtil extends DensityUtil {
}
