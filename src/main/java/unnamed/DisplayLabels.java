/*
 * Contract for objects that supply two text strings, a first and a second.
 */
package unnamed;

public interface DisplayLabels {

    public String getFirstText();
    public String getSecondText();
}
