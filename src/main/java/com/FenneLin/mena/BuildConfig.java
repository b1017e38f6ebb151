package com.FenneLin.mena;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.FenneLin.mena";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1596;
  public static final String VERSION_NAME = "5.0.96";
}
