/*
 * Shared string constants: a download folder name, a null path value, and two other keys.
 */
package com.galbeto.fauna.util;

public class CommonConstants {

    /**
     * 文件存放路径
     */
    public static final String FILE_PATH_DOWNLOAD = "DOWNLOAD";
    public static final String FILE_PATH_NULL = null;

    public final static String NOTIFICATIONID = "notificationId";
    public static final String INSTALL_PATCH = "install_patch";
}
