/*
 * Adds an image file to the system gallery by inserting a copy into MediaStore and then asking the
 * media scanner to index the original path.
 */
package com.galbeto.fauna.util;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class SaveUtils {

    /**
     * Adds the picture at path to the system gallery.
     */
    public static void saveImgFileToAlbum(Context context, String path) throws FileNotFoundException {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), path, new File(path).getName(), null);
        AppUtil.scanPhoto(context, path);
    }
}
