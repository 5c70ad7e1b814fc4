package com.pelrino.elearning;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelrino.elearning_mlz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "elearning_mlz";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "3.0";
}
