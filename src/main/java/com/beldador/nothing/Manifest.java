/*
 * Exposes the app's one custom permission name, JPUSH_MESSAGE, as a compile-time String constant.
 */
package com.beldador.nothing;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.beldador.nothing.permission.JPUSH_MESSAGE";
  }
}
