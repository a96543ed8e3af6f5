/*
 * Callback reporting bytes written so far against the total content length.
 */
package com.galbeto.fauna.squpyun.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
