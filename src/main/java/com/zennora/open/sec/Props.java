package com.zennora.open.sec;

import android.text.TextUtils;

import com.zennora.open.data.log.WKLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Supplies the full "getprop" listing under tag "p". Calls made within about ten seconds of a
 * successful read reuse one cached copy.
 */
public final class Props implements Tagable {

    private static AtomicReference<String> sysPropCache;

    static {
        Props.sysPropCache = new AtomicReference<String>();
    }

    public Props() {
    }

    /**
     * Synchronized, so concurrent callers start at most one getprop process at a time. An empty
     * result counts as a miss and is read again on the next call. Returns "-998" when the process
     * cannot be started or read.
     */
    public static synchronized String GetSysProp() {
        String props = Props.sysPropCache.get();
        if (!TextUtils.isEmpty(props)) {
            return props;
        }

        BufferedReader bufferedReader = null;
        try {
            Process exec = Runtime.getRuntime().exec("getprop");
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                    // The cap of 40960 characters includes the added newlines. The line that
                    // crosses it is kept, so the output can exceed the cap by one line.
                    if (sb.length() <= 40960) {
                        continue;
                    }
                    // Oversized output is returned without being cached
                    WKLog.w("PROP too long!");
                    String s = sb.toString();
                    try {
                        bufferedReader.close();
                    } catch (Throwable throwable) {
                    }
                    return s;
                }
            } catch (Throwable throwable) {
            }
            // A read error partway through falls through to here, so a partial listing is cached
            // and returned.
            props = sb.toString();
            Props.sysPropCache.set(props);
            try {
                // Drop the cached value after ten seconds
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            Thread.sleep(10000L);
                            Props.sysPropCache.set((String) null);
                        } catch (Throwable throwable) {
                        }

                    }
                }).start();
            } catch (Throwable throwable) {
            }

            props.hashCode();
            try {
                bufferedReader.close();
            } catch (Throwable throwable) {
            }

            return props;
        } catch (Throwable throwable) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable closeError) {
                }
            }

            return "-998";
        }
    }

    public static AtomicReference getSysPropCache() {
        return Props.sysPropCache;
    }

    @Override
    public final String getTag() {
        return "p";
    }

    public final String onp() {
        return GetSysProp();
    }
}
