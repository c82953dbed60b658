/*
 * Central logging: each level method writes to logcat under one tag and also appends the message
 * to an in-memory list. handleError turns a Throwable into logged stack lines and an optional
 * Crashlytics non-fatal report.
 */
package com.fenvatix.artofearthify.utils;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EarthifyLogger {
    public static final String TAG = "ArtOfEarthify";
    public static long REPORT_COUNT = 0;

    /**
     * Collections.synchronizedList makes single adds from different threads safe; iterating still
     * needs a lock on the list.
     */
    public static final List<LoggerItem> logItems = Collections.synchronizedList(new ArrayList<>());

    public static final void debug(String msg) {
        Log.d(TAG, msg);
        logItems.add(new LoggerItem(LoggerItem.DEBUG, msg));
    }

    public static final void info(String msg){
        Log.i(TAG, msg);
        logItems.add(new LoggerItem(LoggerItem.INFO, msg));
    }

    public static final void warn(String msg){
        Log.w(TAG, msg);
        logItems.add(new LoggerItem(LoggerItem.WARN, msg));
    }

    public static final void error(String msg){
        Log.e(TAG, msg);
        logItems.add(new LoggerItem(LoggerItem.ERROR, msg));
    }

    /**
     * Writes msg to a file named error_ followed by the current time in milliseconds; nothing goes
     * to logcat or logItems.
     */
    public static final void debug(String msg, Context context){
        EarthifyLoader.writeShaderFile("error_"+System.currentTimeMillis(),msg,context);
    }

    public static final void handleError(final Throwable t, final boolean reportError, final boolean optStackTrace){
        if (optStackTrace){
            error(t.getClass().getName());
            // Each frame becomes one warn line such as jpct.Class.method:42, with both package
            // prefixes shortened.
            for (int i = 0; i < t.getStackTrace().length; ++i){
                warn((t.getStackTrace()[i].getClassName()+"."+t.getStackTrace()[i].getMethodName()+":"+t.getStackTrace()[i].getLineNumber())
                        .replace("com.threed.jpct", "jpct")
                        .replace("com.fenvatix.artofearthify", "artofearthify"));
            }
        }
        if (reportError){
            FirebaseCrashlytics.getInstance().recordException(t);
            // Counts Crashlytics reports made by this process; the running total is logged after
            // each report.
            REPORT_COUNT++;
            info("Non-fatal reports: " + REPORT_COUNT);
        }
    }

    public static final void handleError(final Throwable t){
        // Only runtime exceptions and OutOfMemoryError are logged and reported, minus
        // IllegalArgumentException, IllegalStateException and ClassCastException. Anything else,
        // such as an IOException, goes to handleError(t, false, false), which does nothing.
        if ((t instanceof RuntimeException || t instanceof OutOfMemoryError) && !(t instanceof IllegalArgumentException) && !(t instanceof IllegalStateException) && !(t instanceof ClassCastException)){
            handleError(t, true, true);
        }else{
            handleError(t, false, false);
        }
    }
}
