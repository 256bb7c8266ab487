/*
 * Exposes static assertion entry points that each forward their arguments, unchanged and in the
 * same order, to the same-named static method of AssertionsBase. Callers can then reach them
 * through AssertionsHelper or a subclass.
 */
package unnamed;

/**
 * The class is abstract, so it is used through its static members or through subclasses. Each
 * static method here hides the same-named static method inherited from AssertionsBase. Each one
 * names AssertionsBase explicitly, because an unqualified call would resolve to this class's own
 * method and call itself.
 */
public abstract class AssertionsHelper extends AssertionsBase implements AssertionsApi {

    /**
     * The delta is passed through as given; how it bounds the difference is decided by
     * AssertionsBase.
     */
    public static void assertDoubleEquals(double expected, double actual, double delta) {
        AssertionsBase.assertDoubleEquals(expected, actual, delta);
    }

    /**
     * The Msg variants take the message first, ahead of the compared values, and otherwise match
     * their plain counterparts.
     */
    public static void assertDoubleEqualsMsg(String message, double expected, double actual, double delta) {
        AssertionsBase.assertDoubleEqualsMsg(message, expected, actual, delta);
    }

    public static void assertFalse(boolean condition) {
        AssertionsBase.assertFalse(condition);
    }

    public static void assertFalseMsg(String message, boolean condition) {
        AssertionsBase.assertFalseMsg(message, condition);
    }

    public static void assertFloatEquals(float expected, float actual, float delta) {
        AssertionsBase.assertFloatEquals(expected, actual, delta);
    }

    public static void assertFloatEqualsMsg(String message, float expected, float actual, float delta) {
        AssertionsBase.assertFloatEqualsMsg(message, expected, actual, delta);
    }

    public static void assertLongEquals(long expected, long actual) {
        AssertionsBase.assertLongEquals(expected, actual);
    }

    public static void assertLongEqualsMsg(String message, long expected, long actual) {
        AssertionsBase.assertLongEqualsMsg(message, expected, actual);
    }

    public static void assertNotNull(Object object) {
        AssertionsBase.assertNotNull(object);
    }

    public static void assertNull(Object object) {
        AssertionsBase.assertNull(object);
    }

    public static void assertObjectEquals(Object expected, Object actual) {
        AssertionsBase.assertObjectEquals(expected, actual);
    }

    public static void assertTrue(boolean condition) {
        AssertionsBase.assertTrue(condition);
    }

    public static void assertTrueMsg(String message, boolean condition) {
        AssertionsBase.assertTrueMsg(message, condition);
    }

    /**
     * Takes no condition; whether and how the test ends is decided by AssertionsBase.failTest.
     */
    public static void failTest() {
        AssertionsBase.failTest();
    }

    public static void failTestMsg(String message) {
        AssertionsBase.failTestMsg(message);
    }
}
