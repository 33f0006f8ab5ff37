/*
 * Holds the push-message permission name as a compile-time string constant.
 */
package com.meetme.android.horizontallistview;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.beldador.nothing.permission.JPUSH_MESSAGE";
  }
}
