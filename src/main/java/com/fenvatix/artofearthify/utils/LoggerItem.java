/*
 * Holds one log entry, pairing a message with a severity byte: INFO, WARN and ERROR are 0 to 2,
 * and DEBUG is 3.
 */
package com.fenvatix.artofearthify.utils;

public class LoggerItem {
    public static final byte DEBUG = 3;
    public static final byte INFO = 0;
    public static final byte WARN = 1;
    public static final byte ERROR = 2;

    public final String message;
    public final byte level;

    public LoggerItem(byte level, String message) {
        this.level = level;
        this.message = message;
    }

}
