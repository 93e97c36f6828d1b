package com.dravemex.dravemex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name for cloud-to-device messages in this app package.
         */
        public static final String C2D_MESSAGE="com.dravemex.dravemex.permission.C2D_MESSAGE";
    }
}
