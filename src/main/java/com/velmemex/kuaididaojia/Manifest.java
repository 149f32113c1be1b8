/*
 * Holds the custom JPush message permission name as a constant.
 */
package com.velmemex.kuaididaojia;

public final class Manifest {
    public final static class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.velmemex.kuaididaojia.permission.JPUSH_MESSAGE";
    }

}
