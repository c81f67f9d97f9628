/*
 * Holds the app's push-message permission name as a compile-time string constant.
 */
package com.pridatec.sanhebaoshi;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.yzj.baoshi.permission.JPUSH_MESSAGE";
    }
}
