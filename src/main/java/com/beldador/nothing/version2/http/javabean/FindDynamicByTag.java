package com.beldador.nothing.version2.http.javabean;

import java.io.Serializable;

/**
 * A dynamic found by a tag; an element of FindMatchByTagDynamic's list.
 */
public class FindDynamicByTag implements Serializable {
}
