package com.beldador.nothing.version2.http.javabean;

/**
 * A user of a brand.
 */
public class BrandUsers extends BaseUser {
}
