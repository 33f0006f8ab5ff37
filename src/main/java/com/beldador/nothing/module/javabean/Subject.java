package com.beldador.nothing.module.javabean;

import java.io.Serializable;

/**
 * A subject (专题) a match belongs to.
 */
public class Subject implements Serializable {
}
