/*
 * Plain mutable pair of a text label and an integer count.
 */
package unnamed;

public class LabelCount {

    public String label;
    public int count;
}
