package com.selrinia.aprilIdiom;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selrinia.wonderfulWordEfficient";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wonderful_word_efficient";
  public static final int VERSION_CODE = 24091800;
  public static final String VERSION_NAME = "2.0.6";
}
