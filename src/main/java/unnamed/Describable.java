/*
 * Declares one method through which an object writes a description of itself into a
 * TextDescription.
 */
package unnamed;

public interface Describable {
    void describeTo(TextDescription sb);
}
