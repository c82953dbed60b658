// Stand-in for jPCT-AE's Logger (the 3D engine is absent here): hands messages to the installed LogHandler; errors throw unless on-error mode is 0.
package com.threed.jpct;

public class Logger {
    private static volatile LogHandler handler;
    private static volatile int logLevel = 1;
    private static volatile int onError = 2;

    public static void setLogHandler(LogHandler logHandler) {
        handler = logHandler;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setOnError(int mode) {
        onError = mode;
    }

    /** type: 0 error, 1 warning, 2 message, 3 debug. An error throws a RuntimeException with the message unless setOnError(0). */
    public static void log(String message, int type) {
        if (type == 0 || type <= logLevel) {
            LogHandler h = handler;
            if (h != null) h.log(message, type);
            else System.out.println("[jPCT " + type + "] " + message);
        }
        if (type == 0 && onError != 0) throw new RuntimeException(message);
    }
}
