package com.beldador.nothing;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
