/*
 * show resets the choice flag and lists two items. The first starts the camera with an output URI,
 * and the second opens a GET_CONTENT chooser for any type. The activity must forward
 * onActivityResult to handleResult. Results with other request codes, or not RESULT_OK, are
 * ignored. The camera's URI is kept in photoUri between takePhoto and handleResult, because the
 * image is written there and not returned in the result intent.
 */
package com.galbeto.fauna.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.galbeto.fauna.util.FileUtils;

import java.io.File;

/**
 * The chooser a web page's file input opens: take a photo (request code 4097) or pick a file
 * (4098). The activity passes the result to handleResult. Closing the chooser without a choice
 * runs the dismiss listener.
 */
public class Html5FilePicker {
    private static final int REQUEST_CAMERA = 4097;
    private static final int REQUEST_FILE = 4098;

    private final Activity activity;
    private Runnable dismissListener;
    private Uri photoUri;
    /**
     * Reset by show and set by an item click. Picking an item dismisses the list, and this flag
     * stops that dismissal from counting as a cancel.
     */
    private boolean chosen;

    public interface MyUri {
        void onUriPicked(Uri uri);
    }

    public Html5FilePicker(Activity activity) {
        this.activity = activity;
    }

    public void setDismissListener(Runnable dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show() {
        chosen = false;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "选择文件"}, (d, which) -> {
                    // Set before the list closes the dialog, so the dismiss listener below sees
                    // that a choice was made.
                    chosen = true;
                    if (which == 0) {
                        takePhoto();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE);
                    }
                })
                .create();
        dialog.setOnDismissListener(d -> {
            if (!chosen && dismissListener != null) {
                dismissListener.run();
            }
        });
        dialog.show();
    }

    private void takePhoto() {
        // The timestamped name gives each capture its own file in the external cache directory.
        File photo = new File(activity.getExternalCacheDir(), "h5_" + System.currentTimeMillis() + ".jpg");
        photoUri = FileUtils.getFileUri(photo, activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Lets the camera app write into the URI handed to it in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The photo taken or the file picked goes to callback.
     */
    public void handleResult(int requestCode, int resultCode, Intent data, MyUri callback) {
        // A cancelled camera or picker calls nothing here, so the callback is not reached.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // Returns the URI chosen in the last takePhoto; data is not read, since the camera
            // wrote to EXTRA_OUTPUT.
            callback.onUriPicked(photoUri);
        } else if (requestCode == REQUEST_FILE && data != null) {
            callback.onUriPicked(data.getData());
        }
    }
}
