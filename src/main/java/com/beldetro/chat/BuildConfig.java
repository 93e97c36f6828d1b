package com.beldetro.chat;

/**
 * The configuration of BeldeTro chat module.
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.beldetro.chat";
    public static final String BUILD_TYPE = "distributable";
    public static final String VERSION_NAME = "4.1.4";

}
