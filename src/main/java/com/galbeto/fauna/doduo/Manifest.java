/*
 * Holds the app's custom permission name strings as constants in a nested class, so code can refer
 * to them without repeating the literal text.
 */
package com.galbeto.fauna.doduo;

public final class Manifest {
    public static final class permission {

        public static final String BROADCAST_PERMISSION = "com.galbeto.fauna.doduo.BROADCAST";
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.galbeto.fauna.doduo.permission" +
                ".MIPUSH_RECEIVE";
        public static final String PUSH_BROADCAST_PERMISSION = "com.galbeto.fauna.doduo.umeng" +
                ".PUSH_BROADCAST";
    }

    public Manifest() {
    }
}
