/*
 * Declares an empty class with no fields or methods at all.
 */
package com.beldador.nothing.receiver;

public class EmptyReceiverTwo {
}
