/*
 * Decodes image files at reduced size against a 1080x1920 limit and writes them as JPEG to the
 * app's external pictures directory, returning the decoded bitmap. The compress entry points all
 * reach compressAndSave, which reads only bounds first, derives a sample size with
 * calculateInSampleSize, then decodes and saves. Other helpers encode bitmaps to JPEG bytes,
 * compute power-of-two sample sizes from side and pixel limits, scale a bitmap to exact
 * dimensions, and resize one file into another.
 */
package com.galbeto.fauna.doduo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.text.TextUtils;

import com.galbeto.fauna.doduo.config.DoduoApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@Deprecated
public class ImageUtil {

    // 最大尺寸
    private static final int maxWidth = 1080;
    private static final int maxHeight = 1920;

    // 默认质量
    private static final int defaultQuality = 80;

    /**
     * The larger rounded ratio wins, so the tighter side decides: 4000x3000 against 1080x1920
     * gives width round(3.70)=4 and height round(1.56)=2, so 4. Rounding can leave a side over the
     * limit: width 1500 gives round(1.39)=1, no reduction. Images within both limits get 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 源图片的宽度
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽度和目标宽度的比率
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = (heightRatio < widthRatio ? widthRatio : heightRatio);
        }
        return inSampleSize;
    }

    public static Bitmap compress(String inFilePath) {
        return compressWithQuality(inFilePath, defaultQuality);
    }

    private static Bitmap compressWithQuality(String inFilePath, int quality) {
        // An empty outFileName selects the fixed compressImage.jpg, so each compress call
        // overwrites the previous output.
        return compressAndSave(inFilePath, "", quality, maxWidth, maxHeight);
    }

    public static Bitmap compressToFile(String inFilePath, String outFileName) {
        return compressToFileWithQuality(inFilePath, outFileName, defaultQuality);
    }

    public static Bitmap compressToFileWithQuality(String inFilePath, String outFileName, int quality) {
        return compressAndSave(inFilePath, outFileName, quality, maxWidth, maxHeight);
    }

    /**
     * 压缩图片
     */
    private static Bitmap compressAndSave(String inFilePath, String outFileName,
                                          int quality, int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; for an
        // unreadable file the sample size stays 1 and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inFilePath, options);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(inFilePath, options);

        // A failed decode returns null before any output file is opened.
        if (bitmap == null) {
            return null;
        }

        // 保存图片
        File file = new File(getOutputPath(outFileName));

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);

            // The file gets the JPEG at the given quality, but the returned bitmap is the decoded
            // one, not the re-encoded image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (FileNotFoundException e) {
            // An output file that cannot be opened is only printed; the bitmap is still returned
            // without a saved copy.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at defaultQuality (80) into memory; the input bitmap is not changed.
        bitmap.compress(Bitmap.CompressFormat.JPEG, defaultQuality, baos);
        return  baos.toByteArray();
    }

    public static byte[] toThumbnailBytes(Bitmap bitmap, int width, int height) {
        // extractThumbnail scales and center-crops to exactly width x height before encoding.
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, defaultQuality, baos);
        return  baos.toByteArray();
    }

    /**
     * A limit of -1 turns that limit off. For 4000x3000 with no side limit and 1,000,000 pixels:
     * lowerBound = ceil(sqrt(12)) = 4, upperBound = 128, and since the side limit is off the
     * result is 4. With both limits off the result is 1; if upperBound falls below lowerBound,
     * lowerBound wins.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int)Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int)Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        return upperBound < lowerBound ? lowerBound : (maxNumOfPixels == -1 && minSideLength == -1 ? 1 : (minSideLength == -1 ? lowerBound : upperBound));
    }

    /**
     * Sizes up to 8 round up to the next power of two (3 gives 4, 5 gives 8); larger sizes round
     * up to a multiple of 8 (10 gives (10+7)/8*8 = 16).
     */
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            for(roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1) {
                ;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Returns the JPEG output path in the app's external pictures directory.
     */
    private static String getOutputPath(String outFileName) {

        // A null or empty name falls back to the fixed file name; ".jpg" is always appended, so
        // "photo" becomes photo.jpg.
        if (!TextUtils.isEmpty(outFileName)) {
            return DoduoApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + outFileName + ".jpg";
        }
        return DoduoApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/compressImage.jpg";
    }



    /**
     * Scales each axis on its own, so the aspect ratio is not kept: 200x100 to 100x100 gives
     * factors 0.5 and 1.0. Filtering is on here.
     */
    public static Bitmap scaleBitmap(Bitmap bgimage , double newWidth , double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();

        // 缩放图片动作
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Unlike the other helpers this is an instance method; it decodes at full size, scales to
     * exact dimensions with filtering off, writes JPEG at newQuality to toFilePath, then recycles
     * both bitmaps.
     */
    public void compressImageFile(String fromFilePath, String toFilePath, int newWidth, int newHeight, int newQuality) {
        try{
            Bitmap bitmap = BitmapFactory.decodeFile(fromFilePath); // 获取原图片
            int width = bitmap.getWidth(); // 获取图片宽度
            int height = bitmap.getHeight(); // 获取图片高度
            // 创建操作图片用的 matrix对象
            Matrix matrix = new Matrix();
            // 缩放图像
            matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
            // 创建新的图片
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

            File file = new File(toFilePath);
            FileOutputStream out = new FileOutputStream(file);// 设置输出流

            try {
                // 压缩图片到 newQuality，将压缩后的图片存到输出流out中
                if(scaled.compress(Bitmap.CompressFormat.JPEG, newQuality, out)){
                    out.flush();
                }
            } finally {
                out.close();
            }
            // 回收图片
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // createBitmap can return the source itself when no scaling is needed, so scaled may
            // already be recycled by the line above; the check avoids recycling it twice.
            if (!scaled.isRecycled()) {
                scaled.recycle();
            }
        }catch(IOException e){
            e.printStackTrace();
        }
    }
}
