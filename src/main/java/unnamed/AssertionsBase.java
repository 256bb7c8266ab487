package unnamed;

/**
 * Assertion checks in the style of JUnit's Assert: a failed check throws AssertionError with the
 * given message (or the expected and actual values).
 */
public class AssertionsBase {

    protected AssertionsBase() {
    }

    public static void assertTrueMsg(String message, boolean condition) {
        if (!condition) {
            failTestMsg(message);
        }
    }

    public static void assertTrue(boolean condition) {
        assertTrueMsg(null, condition);
    }

    public static void assertFalseMsg(String message, boolean condition) {
        assertTrueMsg(message, !condition);
    }

    public static void assertFalse(boolean condition) {
        assertFalseMsg(null, condition);
    }

    public static void failTestMsg(String message) {
        if (message == null) {
            throw new AssertionError();
        }
        throw new AssertionError(message);
    }

    public static void failTest() {
        failTestMsg(null);
    }

    public static void assertObjectEquals(Object expected, Object actual) {
        if (expected == null && actual == null) {
            return;
        }
        if (expected != null && expected.equals(actual)) {
            return;
        }
        failNotEquals(null, expected, actual);
    }

    public static void assertDoubleEqualsMsg(String message, double expected, double actual, double delta) {
        if (Double.compare(expected, actual) == 0) {
            return;
        }
        if (!(Math.abs(expected - actual) <= delta)) {
            failNotEquals(message, expected, actual);
        }
    }

    public static void assertDoubleEquals(double expected, double actual, double delta) {
        assertDoubleEqualsMsg(null, expected, actual, delta);
    }

    public static void assertFloatEqualsMsg(String message, float expected, float actual, float delta) {
        if (Float.compare(expected, actual) == 0) {
            return;
        }
        if (!(Math.abs(expected - actual) <= delta)) {
            failNotEquals(message, expected, actual);
        }
    }

    public static void assertFloatEquals(float expected, float actual, float delta) {
        assertFloatEqualsMsg(null, expected, actual, delta);
    }

    public static void assertLongEqualsMsg(String message, long expected, long actual) {
        if (expected != actual) {
            failNotEquals(message, expected, actual);
        }
    }

    public static void assertLongEquals(long expected, long actual) {
        assertLongEqualsMsg(null, expected, actual);
    }

    public static void assertNotNull(Object object) {
        assertTrueMsg(null, object != null);
    }

    public static void assertNull(Object object) {
        if (object != null) {
            failTestMsg("Expected: <null> but was: " + object);
        }
    }

    private static void failNotEquals(String message, Object expected, Object actual) {
        String prefix = message != null && message.length() > 0 ? message + " " : "";
        failTestMsg(prefix + "expected:<" + expected + "> but was:<" + actual + ">");
    }
}
