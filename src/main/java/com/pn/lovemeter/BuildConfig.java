package com.pn.lovemeter;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("false");
}
