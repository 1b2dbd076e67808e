/*
 * Holds permission name strings as compile-time constants, grouped in a nested class so code can
 * refer to them instead of repeating the literal text.
 */
package com.velvora.toelfzj;

public final class Manifest {
    public static final class permission {
        public static final String ACCESS_DOWNLOAD_MANAGER="com.mozillaonline.permission.ACCESS_DOWNLOAD_MANAGER";
        public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED="com.mozillaonline.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
        public static final String SEND_DOWNLOAD_COMPLETED_INTENTS="com.mozillaonline.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
        public static final String toelfzj="getui.permission.GetuiService.com.velvora.toelfzj";
    }
}
