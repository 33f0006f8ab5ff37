/*
 * Unchecked exception that carries only a message, for errors within this package.
 */
package io.growing.android.sdk.collection;

class GException extends RuntimeException {

    GException(String message) {
        super(message);
    }
}
