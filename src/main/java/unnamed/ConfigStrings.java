/*
 * Holds four public string fields, name, value, type and extra, with no behavior.
 */
package unnamed;

public class ConfigStrings
{

  public String name;

  public String value;

  public String type;

  public String extra;
}
