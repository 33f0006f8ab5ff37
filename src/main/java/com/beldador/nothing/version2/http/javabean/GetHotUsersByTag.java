package com.beldador.nothing.version2.http.javabean;

/**
 * A hot user of a tag.
 */
public class GetHotUsersByTag extends BaseUser {
}
