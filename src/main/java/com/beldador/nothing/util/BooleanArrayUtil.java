/*
 * Returns true when no element of the array is false, stopping at the first false; an empty array
 * gives true.
 */
package com.beldador.nothing.util;

public class BooleanArrayUtil {

    public static boolean allTrue(boolean[] array) {
        boolean allTrue = true;
        for (boolean b : array) {
            if (!b) {
                allTrue = false;
                break;
            }
        }
        return allTrue;
    }
}
