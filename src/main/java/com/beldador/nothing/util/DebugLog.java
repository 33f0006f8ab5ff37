/*
 * Sends debug, verbose and error messages to android.util.Log, but only while
 * ServerConfig.debugMode is true; otherwise every public call does nothing.
 */
package com.beldador.nothing.util;

import android.util.Log;

public class DebugLog {

    /**
     * Index 0 of a fresh exception's stack is this helper itself, so index 1 is the method that
     * called it.
     */
    private static String getCallerClassName() {
        StackTraceElement[] stElements = new Exception().getStackTrace();
        return stElements[1].getClassName();
    }

    /**
     * Builds "at Class.method(File:line)  " for the frame at index 1, using the same frame rule as
     * getCallerClassName.
     */
    private static String getCallerLocation() {
        StackTraceElement caller = new Exception().getStackTrace()[1];

        String msg = "at " + caller.getClassName() + ".";
        msg += caller.getMethodName() + "(" + caller.getFileName();
        msg += ":" + caller.getLineNumber() + ")  ";
        return msg;
    }

    public static void debug(String tag, String text) {
        if (ServerConfig.debugMode) {
            Log.d(tag, text);
        }
    }

    public static void debug(String tag, String text, Throwable t) {
        if (ServerConfig.debugMode) {
            Log.d(tag, text, t);
        }
    }

    public static void verbose(String tag, String text) {
        if (ServerConfig.debugMode) {
            Log.v(tag, text);
        }
    }

    public static void error(String tag, String text) {
        if (ServerConfig.debugMode) {
            Log.e(tag, text);
        }
    }

}
