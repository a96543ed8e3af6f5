package com.galbeto.fauna.squpyun.common;

import com.galbeto.fauna.squpyun.exception.RespException;
import com.galbeto.fauna.squpyun.listener.UpCompleteListener;
import com.galbeto.fauna.squpyun.utils.AsyncRun;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Puts files on the CDN through its upload API. Every upload runs on its own background thread,
 * so several files go up in parallel; the result is posted to the main thread.
 */
public class ParallelUploader {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** Limit for one whole request, in seconds; 0 means none. */
    private int timeout;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * PUTs file to API_HOST + uploadPath with the given Authorization and Date headers. A request
     * that fails or is not answered with 2xx is tried up to RETRY_TIME more times; the listener
     * gets the last response (its body already read in) or error. The token's expire and
     * uriPrefix are decided by the server that issued it and are not looked at here.
     */
    public void upload(File file, String uploadPath, String date, String authorization, String expire,
                       String mimeType, String uriPrefix, UpCompleteListener listener) {
        EXECUTOR.execute(() -> {
            Response response = null;
            Exception error = null;
            for (int attempt = 0; attempt <= UpConfig.RETRY_TIME; attempt++) {
                try {
                    response = put(file, uploadPath, date, authorization, mimeType);
                    error = response.isSuccessful() ? null : new RespException(response.code(), response.peekBody(Long.MAX_VALUE).string());
                } catch (IOException e) {
                    response = null;
                    error = e;
                }
                if (error == null) {
                    break;
                }
            }
            Response result = response;
            Exception failure = error;
            AsyncRun.run(() -> listener.onComplete(failure == null, result, failure));
        });
    }

    private Response put(File file, String uploadPath, String date, String authorization, String mimeType) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(UpConfig.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(UpConfig.READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(UpConfig.WRITE_TIMEOUT, TimeUnit.SECONDS)
                .callTimeout(timeout, TimeUnit.SECONDS)
                .build();
        String path = uploadPath == null ? "" : uploadPath;
        Request.Builder request = new Request.Builder()
                .url(UpConfig.API_HOST + (path.startsWith("/") ? "" : "/") + path)
                .put(RequestBody.create(file, mimeType == null ? null : MediaType.parse(mimeType)));
        if (authorization != null) {
            request.header("Authorization", authorization);
        }
        if (date != null) {
            request.header("Date", date);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            return response.newBuilder().body(ResponseBody.create(bytes, body == null ? null : body.contentType())).build();
        }
    }
}
