package com.cytenor.anterroom;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cytenor.anterroom.sites";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sites";
  public static final int VERSION_CODE = 103;
  public static final String VERSION_NAME = "1.3.7";
  public static final boolean IS_DEBUG = false;
  public static final String SERVICE_ROOT_PATH = "http://www.api-host.example/anteroom/services/";
  public static final String SERVICE_SOCKET_PATH = "http://www.api-host.example:3333";
  public static final int appType = 3;
}
