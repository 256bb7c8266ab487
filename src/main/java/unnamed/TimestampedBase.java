/*
 * Abstract base giving subclasses one mutable long timestamp field.
 */
package unnamed;

public abstract class TimestampedBase {
    public long timestamp;
}
