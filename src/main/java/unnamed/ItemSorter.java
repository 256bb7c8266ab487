/*
 * Contract for comparing SortKeys, swapping Cells from an index, and reporting a priority and two
 * chars.
 */
package unnamed;

public interface ItemSorter {
    int compareItems(SortKey key1, SortKey key2);
    int getPriority();

    void swapItems(Cell cell1, Cell cell2, int minIndex);

    char getKey();

    char getCode();
}
