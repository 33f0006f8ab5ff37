/*
 * Replaces SnappyDB's exception (com.snappydb), whose served AAR holds only Android-native code: see DB.
 */
package com.snappydb;

public class SnappydbException extends Exception {
    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
