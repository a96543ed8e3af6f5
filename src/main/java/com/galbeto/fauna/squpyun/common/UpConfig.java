package com.galbeto.fauna.squpyun.common;

/**
 * Settings of the CDN uploader. Timeouts are in seconds.
 */
public class UpConfig {
    /** Address of the upload API. The doduo.server property, read once, replaces it. */
    public static String API_HOST;

    static {
        String server = System.getProperty("doduo.server");
        API_HOST = server == null || server.isEmpty() ? "https://upload.store.example" : server;
    }

    /** Block size callers ask for; the upload API takes every file in one piece. */
    public static int BLOCK_SIZE = 1024 * 1024;
    public static int CONNECT_TIMEOUT = 15;
    public static int READ_TIMEOUT = 30;
    public static int WRITE_TIMEOUT = 30;
    /** How many more times a failed upload is tried. */
    public static int RETRY_TIME = 2;
}
