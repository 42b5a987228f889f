package com.testin.agent.d;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text of times and stack traces.
 */
public class Format {
    /** The time as text; null is now. */
    public static String time(Long time) {
        long millis = time == null ? System.currentTimeMillis() : time;
        // Uses the default time zone. Locale.US keeps the digits ASCII whatever the device locale
        // is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * The full trace, causes included, as printStackTrace writes it.
     */
    public static String stackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
