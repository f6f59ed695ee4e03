package com.evsarex.promo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
