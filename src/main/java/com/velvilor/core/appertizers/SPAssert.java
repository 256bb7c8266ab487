/*
 * Wraps each assertion in one AssertionsHelper call and uses a single static switch to decide what
 * happens when that call throws. With the switch on, the caught Throwable is rethrown to the
 * caller. With it off, which is the default, the failure is swallowed and passed to onAssertEvent
 * with the message (or an empty string), a stack trace of the current call and the caller's error
 * codes. format also depends on the switch.
 */
package com.velvilor.core.appertizers;

import android.util.Log;

import unnamed.AssertionsHelper;

public class SPAssert {

    /**
     * Shared by every method here and written only by setEnable; it starts false, so failures are
     * reported rather than thrown until setEnable(true) runs. It is neither volatile nor
     * synchronized, so a change made on one thread has no guaranteed visibility on another.
     */
    private static boolean ASSERT_ENABLED;

    /**
     * Every overload has this shape: the helper call is the only statement in the try, so any
     * Throwable it raises, error or runtime exception, reaches the catch. errorCodes is forwarded
     * untouched, and a call with no codes yields an empty array.
     */
    public static void assertEquals(Object expected, Object actual, int... errorCodes) {
        try {
            AssertionsHelper.assertObjectEquals(expected, actual);
        } catch (Throwable e) {
            if (ASSERT_ENABLED) {
                // Rethrows the original Throwable unchanged; no throws clause is needed because
                // the try body can only raise unchecked throwables.
                throw e;
            } else {
                // The trace comes from a new Throwable created here, so it points at this method
                // and its caller, not at the helper's own throw site; e itself is not passed on.
                onAssertEvent("", Log.getStackTraceString(new Throwable()), errorCodes);
            }
        }
    }

    /**
     * Overloads that take a message pass it both to the helper and to onAssertEvent; the others
     * report an empty string.
     */
    public static void assertEquals(String message, double expected, double actual, double delta, int... errorCodes) {
        try {
            AssertionsHelper.assertDoubleEqualsMsg(message, expected, actual, delta);
        } catch (Throwable e) {
            if (ASSERT_ENABLED) {
                throw e;
            } else {
                onAssertEvent(message, Log.getStackTraceString(new Throwable()), errorCodes);
            }
        }
    }

    public static void assertEquals(float expected, float actual, float delta, int... errorCodes) {
        try {
            AssertionsHelper.assertFloatEquals(expected, actual, delta);
        } catch (Throwable e) {
            if (ASSERT_ENABLED) {
                throw e;
            } else {
                onAssertEvent("", Log.getStackTraceString(new Throwable()), errorCodes);
            }
        }
    }

    public static void assertEquals(double expected, double actual, double delta, int... errorCodes) {
        try {
            AssertionsHelper.assertDoubleEquals(expected, actual, delta);
        } catch (Throwable e) {
            if (ASSERT_ENABLED) {
                throw e;
            } else {
                onAssertEvent("", Log.getStackTraceString(new Throwable()), errorCodes);
            }
        }
    }

    public static void assertEquals(long expected, long actual, int... errorCodes) {
        try {
            AssertionsHelper.assertLongEquals(expected, actual);
        } catch (Throwable e) {
            if (ASSERT_ENABLED) {
                throw e;
            } else {
                onAssertEvent("", Log.getStackTraceString(new Throwable()), errorCodes);
            }
        }
    }

    public static void assertEquals(String message, long expected, long actual, int... errorCodes) {
        try {
            AssertionsHelper.assertLongEqualsMsg(message, expected, actual);
        } catch (Throwable e) {
            if (ASSERT_ENABLED) {
                throw e;
            } else {
                onAssertEvent(message, Log.getStackTraceString(new Throwable()), errorCodes);
            }
        }
    }

    public static void assertEquals(String message, float expected, float actual, float delta, int... errorCodes) {
        try {
            AssertionsHelper.assertFloatEqualsMsg(message, expected, actual, delta);
        } catch (Throwable e) {
            if (ASSERT_ENABLED) {
                throw e;
            } else {
                onAssertEvent(message, Log.getStackTraceString(new Throwable()), errorCodes);
            }
        }
    }

    /**
     * No value is checked here, so the outcome depends only on whether the helper call throws.
     */
    public static void assertFail(String message, int... errorCodes) {
        try {
            AssertionsHelper.failTestMsg(message);
        } catch (Throwable e) {
            if (ASSERT_ENABLED) {
                throw e;
            } else {
                onAssertEvent(message, Log.getStackTraceString(new Throwable()), errorCodes);
            }
        }
    }

    public static void assertFail(int... errorCodes) {
        try {
            AssertionsHelper.failTest();
        } catch (Throwable e) {
            if (ASSERT_ENABLED) {
                throw e;
            } else {
                onAssertEvent("", Log.getStackTraceString(new Throwable()), errorCodes);
            }
        }
    }

    public static void assertFalse(String message, boolean condition, int... errorCodes) {
        try {
            AssertionsHelper.assertFalseMsg(message, condition);
        } catch (Throwable e) {
            if (ASSERT_ENABLED) {
                throw e;
            } else {
                onAssertEvent(message, Log.getStackTraceString(new Throwable()), errorCodes);
            }
        }
    }

    public static void assertFalse(boolean condition, int... errorCodes) {
        try {
            AssertionsHelper.assertFalse(condition);
        } catch (Throwable e) {
            if (ASSERT_ENABLED) {
                throw e;
            } else {
                onAssertEvent("", Log.getStackTraceString(new Throwable()), errorCodes);
            }
        }
    }

    public static void assertNotNull(Object link, int... errorCodes) {
        try {
            AssertionsHelper.assertNotNull(link);
        } catch (Throwable e) {
            if (ASSERT_ENABLED) {
                throw e;
            } else {
                onAssertEvent("", Log.getStackTraceString(new Throwable()), errorCodes);
            }
        }
    }

    public static void assertNull(Object obj, int... errorCodes) {
        try {
            AssertionsHelper.assertNull(obj);
        } catch (Throwable e) {
            if (ASSERT_ENABLED) {
                throw e;
            } else {
                onAssertEvent("", Log.getStackTraceString(new Throwable()), errorCodes);
            }
        }
    }

    public static void assertTrue(String message, boolean condition, int... errorCodes) {
        try {
            AssertionsHelper.assertTrueMsg(message, condition);
        } catch (Throwable e) {
            if (ASSERT_ENABLED) {
                throw e;
            } else {
                onAssertEvent(message, Log.getStackTraceString(new Throwable()), errorCodes);
            }
        }
    }

    public static void assertTrue(boolean condition, int... errorCodes) {
        try {
            AssertionsHelper.assertTrue(condition);
        } catch (Throwable e) {
            if (ASSERT_ENABLED) {
                throw e;
            } else {
                onAssertEvent("", Log.getStackTraceString(new Throwable()), errorCodes);
            }
        }
    }

    /**
     * Returns null whenever the switch is off, so callers must handle null in that mode. With the
     * switch on, a non-empty message is followed by one space, and the values are compared by
     * their String.valueOf text.
     */
    public static String format(String message, Object expected, Object actual) {
        if (!ASSERT_ENABLED) {
            return null;
        }
        String formatted = "";
        if (message != null && !message.equals("")) {
            formatted = message + " ";
        }
        String expectedString = String.valueOf(expected);
        String actualString = String.valueOf(actual);
        // Equal texts would make the short form unreadable, so class names are added: expected
        // Integer 1 and actual Long 1 give "expected: java.lang.Integer<1> but was:
        // java.lang.Long<1>", while 1 and 2 give "expected:<1> but was:<2>".
        if (expectedString.equals(actualString))
            return formatted + "expected: "
                    + formatClassAndValue(expected, expectedString) + " but was: "
                    + formatClassAndValue(actual, actualString);
        else
            return formatted + "expected:<" + expectedString + "> but was:<"
                    + actualString + ">";
    }

    /**
     * A null value is named "null" instead of being dereferenced, so two nulls format as
     * "null<null>" on each side.
     */
    private static String formatClassAndValue(Object value, String valueString) {
        String className = value == null ? "null" : value.getClass().getName();
        return className + "<" + valueString + ">";
    }

    private static void onAssertEvent(String message, String stackTraceString, int... errorCodes) {
    }

    /**
     * Applies to every later assertion call and stays set until this is called again.
     */
    public static void setEnable(boolean enabled) {
        ASSERT_ENABLED = enabled;
    }
}
