/*
 * Holds the app's JPUSH_MESSAGE permission name as a constant.
 */
package com.evrovan.teaxianzi;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.evrovan.teaxianzi.permission.JPUSH_MESSAGE";
    }
}
