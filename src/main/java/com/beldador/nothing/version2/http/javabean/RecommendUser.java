package com.beldador.nothing.version2.http.javabean;

/**
 * A recommended user, or a user found by a search.
 */
public class RecommendUser extends BaseUser {
}
