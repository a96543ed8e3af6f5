// Stand-in for the Weex engine (com.taobao.weex): layout measure modes.
package com.taobao.weex.layout;

public class MeasureMode {
    public static final int UNSPECIFIED = 0;
}
