/*
 * Funnels every level-specific call into one private log that formats the message and appends any
 * stack trace, then hands the text and a tag to the subclass's abstract log. Levels are passed as
 * 2, 4, 5, 6 and 7. The tag comes from a per-thread slot that the next log call on that thread
 * consumes.
 */
package com.zennora.data.open;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class AbstractLogger {
    /**
     * Each thread has its own tag. getTag removes it after reading, so a stored tag applies to one
     * message only.
     */
    final ThreadLocal<String> _tag = new ThreadLocal<>();

    private static String getStackTraceString(Throwable tr) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public void assert_(Throwable err) {
        // With a null message only the error's stack trace is logged.
        log(7, err, null);
    }

    public void assert_(Throwable err, String str, Object... args) {
        log(7, err, str, args);
    }

    public void error(String str, Object... args) {
        log(6, null, str, args);
    }

    public void error(Throwable err) {
        log(6, err, null);
    }

    public void error(Throwable err, String str, Object... args) {
        log(6, err, str, args);
    }

    public String getTag() {
        String tag = _tag.get();
        if (tag != null)
            _tag.remove();
        return tag;
    }

    public void info(String str, Object... args) {
        log(4, null, str, args);
    }

    public abstract void log(final int level, final String tag, String msg, Throwable tr);

    /**
     * Null and empty messages are treated alike, and with no message and no error nothing is
     * logged. When args are given the message goes through String.format, so error("x=%d", 5) logs
     * "x=5". Without args the message is passed as is, with no formatting.
     */
    private void log(final int level, Throwable err, String str, Object... args) {

        String tag = getTag();

        if (str != null && str.length() == 0)
            str = null;


        if (str == null) {
            if (err != null) {
                str = getStackTraceString(err);
            } else {
                return;
            }
        } else {
            if (args.length > 0)
                str = String.format(str, args);
            if (err != null)
                str = str + '\n' + getStackTraceString(err);
        }

        log(level, tag, str, err);
    }

    public void verbose(String str, Object... args) {
        log(2, null, str, args);
    }

    public void warn(String str, Object... args) {
        log(5, null, str, args);
    }
}
