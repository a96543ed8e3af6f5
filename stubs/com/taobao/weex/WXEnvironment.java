// Stand-in for the Weex engine (com.taobao.weex): the debug switches the app sets and reads.
package com.taobao.weex;

public class WXEnvironment {
    public static boolean sRemoteDebugMode;
    public static boolean sDebugServerConnectable;
    public static String sRemoteDebugProxyUrl;
}
