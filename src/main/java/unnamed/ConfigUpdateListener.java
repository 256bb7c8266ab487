package unnamed;

/**
 * Told when a fetch stored configs that differ from the ones held before. experimentChanged is
 * true when the experiment, group or bucket changed as well.
 */
public interface ConfigUpdateListener {
    void onConfigUpdated(boolean experimentChanged);
}
