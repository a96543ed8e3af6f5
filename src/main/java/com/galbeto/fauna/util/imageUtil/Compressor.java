package com.galbeto.fauna.util.imageUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales an image file down to fit maxWidth x maxHeight and writes it as JPEG (PNG when the
 * target name ends in .png) with the given quality, lowering the quality in steps of 10 until it
 * fits maxFileSize (KB, 0 = no limit).
 */
public class Compressor {

    private float maxWidth = 1600;
    private float maxHeight = 1600;
    private int quality = 80;
    private int maxFileSize;
    private String destinationDirectoryPath;

    public Compressor() {
    }

    /**
     * folderName is the output folder: a relative name lies in the context's cache folder.
     */
    public Compressor(Context context, String folderName) {
        destinationDirectoryPath = new File(folderName).isAbsolute() ? folderName
                : new File(context.getCacheDir(), folderName).getPath();
    }

    public Compressor setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Compressor setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public Compressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public Compressor setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    public Compressor setDestinationDirectoryPath(String destinationDirectoryPath) {
        this.destinationDirectoryPath = destinationDirectoryPath;
        return this;
    }

    public File compressToFile(File imageFile, String compressedFileName) throws IOException {
        Bitmap bitmap = compressToBitmap(imageFile);
        if (bitmap == null) {
            throw new IOException("cannot decode " + imageFile);
        }
        Bitmap.CompressFormat format = compressedFileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int q = quality;
        bitmap.compress(format, q, out);
        while (maxFileSize > 0 && out.size() > maxFileSize * 1024 && q > 10) {
            out.reset();
            q -= 10;
            bitmap.compress(format, q, out);
        }
        File dir = new File(destinationDirectoryPath);
        dir.mkdirs();
        File file = new File(dir, compressedFileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        }
        return file;
    }

    /**
     * The image scaled down (never up) to fit the limits, keeping its proportions; null when the
     * file is no image.
     */
    public Bitmap compressToBitmap(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int width = options.outWidth;
        int height = options.outHeight;
        float scale = Math.min(1f, Math.min(maxWidth / width, maxHeight / height));
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.inSampleSize * 2 * scale <= 1f) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(imageFile.getPath(), options);
        if (decoded == null) {
            return null;
        }
        width = Math.max(1, Math.round(width * scale));
        height = Math.max(1, Math.round(height * scale));
        return decoded.getWidth() == width ? decoded : Bitmap.createScaledBitmap(decoded, width, height, true);
    }
}
