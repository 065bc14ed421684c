package yjk.Watchyskjk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "yjk.Watchyskjk";
    public static final String BUILD_TYPE = "release";
    public static final String OAK = "YOUR_OAK_PLACEHOLDER";
    public static final String UTSVersion = "42453033414438";
    public static final int VERSION_CODE = 2090;
    public static final String VERSION_NAME = "2.09.0";

}
