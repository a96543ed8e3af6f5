/*
 * Callback receiving a success flag, the OkHttp response and any error.
 */
package com.galbeto.fauna.squpyun.listener;

import okhttp3.Response;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, Response response, Exception error);
}
