/*
 * Each instance connects to the media scanner when it is created, scans its one file once the
 * connection is up, and disconnects when that scan completes.
 */
package com.galbeto.fauna.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Scans one file into the media store as soon as it is created.
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection connection;
    private final File file;

    public SingleMediaScanner(Context context, File file) {
        this.file = file;
        connection = new MediaScannerConnection(context, this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // The scan waits for this callback rather than starting in the constructor. A null MIME
        // type lets the scanner infer the type from the file extension.
        connection.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnects after the single scan, so the instance holds no connection afterwards.
        connection.disconnect();
    }
}
