/*
 * Empty class with no fields or methods.
 */
package com.beldador.nothing.version2.http.javabean;

public class ShopBean {
}
