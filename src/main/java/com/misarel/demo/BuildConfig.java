package com.misarel.demo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tencent.tmgp.starscn";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "tencent";
    public static final int VERSION_CODE = 718105;
    public static final String VERSION_NAME = "2.2.6";
}
