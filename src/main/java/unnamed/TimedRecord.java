/*
 * Adds to BaseRecord one abstract getter, getLocalMillis, for subclasses to supply.
 */
package unnamed;

public abstract class TimedRecord extends BaseRecord {
    private static final long serialVersionUID = 276453175381783L;

    public abstract long getLocalMillis();
}
