/*
 * Self-describing wrapper that writes its held value into a Description through appendValue.
 */
package unnamed;

/**
 * Describes a value
 *
 */
public class ValueMatcher<T> implements Describable {
    public T value;

    public ValueMatcher(T value) {
        this.value = value;
    }

    @Override
    public void describeTo(Description description) {
        description.appendValue(value);
    }
}
