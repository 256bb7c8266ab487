/*
 * Holds a shared, mutable tag string that defaults to "Job".
 */
package unnamed;

public final class JobTags {
    public static String jobTag = "Job";
}
