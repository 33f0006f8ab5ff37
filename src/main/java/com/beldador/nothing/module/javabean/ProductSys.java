package com.beldador.nothing.module.javabean;

import java.io.Serializable;

/**
 * A product of the system catalogue attached to a match.
 */
public class ProductSys implements Serializable {
}
