/*
 * Interface exposing an int from getFixed and a reOrder call taking two positions.
 */
package unnamed;

public interface Reorderable {
    int getFixed();

    void reOrder(int fromPosition, int toPosition);
}
