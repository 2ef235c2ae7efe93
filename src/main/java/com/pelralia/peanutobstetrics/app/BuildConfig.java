package com.pelralia.peanutobstetrics.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.pelralia.peanutobstetrics.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "cn.360";
    public static final int VERSION_CODE = 51;
    public static final String VERSION_NAME = "3.0.1";
}
