package com.p.account.gp;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.p.account.gp";
  public static final String BUILD_TYPE = "debug";
}
