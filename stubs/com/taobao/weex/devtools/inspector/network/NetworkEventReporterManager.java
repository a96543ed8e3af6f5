// Stand-in for the Weex devtools inspector: no inspector is attached, so there is no reporter.
package com.taobao.weex.devtools.inspector.network;

public class NetworkEventReporterManager {
    public static NetworkEventReporter get() {
        return null;
    }
}
